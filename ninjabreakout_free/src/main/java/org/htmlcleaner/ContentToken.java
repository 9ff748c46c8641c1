/*
 * Token for a run of plain text. The text is kept in a StringBuffer, and serialize and toString
 * both return it exactly as stored, with no escaping or wrapping.
 */
package org.htmlcleaner;

import java.io.IOException;
import java.io.Writer;

public class ContentToken implements BaseToken {
    private StringBuffer content;

    public ContentToken(String s) {
        content = new StringBuffer(s);
    }

    public String getContent() {
        return content.toString();
    }

    public void serialize(XmlSerializer xmlSerializer, Writer writer) throws IOException {
        writer.write(content.toString());
    }

    public String toString() {
        return content.toString();
    }

}
