// Stand-in for AndEngine's TextureOptions (no renderer): how a texture would be filtered and blended.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

	private final boolean bilinear;
	private final boolean premultiplyAlpha;

	private TextureOptions(final boolean pBilinear, final boolean pPremultiplyAlpha) {
		bilinear = pBilinear;
		premultiplyAlpha = pPremultiplyAlpha;
	}
}
