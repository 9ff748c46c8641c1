// Stand-in for HtmlCleaner's BaseToken (HTML parser library, plain): a token that writes itself out.
package org.htmlcleaner;

import java.io.IOException;
import java.io.Writer;

public interface BaseToken {
	void serialize(XmlSerializer xmlSerializer, Writer writer) throws IOException;
}
