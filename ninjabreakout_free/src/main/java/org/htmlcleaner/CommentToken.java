/*
 * Token holding the text of an HTML comment. The text is stored without its delimiters and wrapped
 * in <!-- and --> again each time it is serialized or printed.
 */
package org.htmlcleaner;

import java.io.IOException;
import java.io.Writer;

public class CommentToken implements BaseToken {
    private String content;

    public CommentToken (String content) {
        this.content = content;
    }

    public String getCommentedContent() {
        return "<!--" + content + "-->";
    }

    public String getContent() {
        return content;
    }

    /**
     * Writes the wrapped text straight to the writer and does not use the serializer argument.
     */
    public void serialize(XmlSerializer xmlSerializer, Writer writer) throws IOException {
        writer.write(getCommentedContent());
    }

    public String toString() {
        return getCommentedContent();
    }

}
