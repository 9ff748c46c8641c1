/*
 * Writes a comment token, then a content token, to one writer: the comment gains its <!-- -->
 * markers, and the content's < stays unescaped.
 */
package org.htmlcleaner;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class TokensTest {

	@Test
	public void commentAndContentTokensWriteTheirText() throws Exception {
		StringWriter out = new StringWriter();
		new CommentToken(" note ").serialize(new XmlSerializer(), out);
		new ContentToken("a < b").serialize(new XmlSerializer(), out);
		assertEquals("<!-- note -->a < b", out.toString());
	}
}
