// Stand-in for HtmlCleaner's XmlSerializer (HTML parser library, plain): the serializer handed to a token's serialize(); the tokens call none of its members.
package org.htmlcleaner;

public class XmlSerializer {
}
