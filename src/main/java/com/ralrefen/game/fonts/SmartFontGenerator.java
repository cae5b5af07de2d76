package com.ralrefen.game.fonts;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Turns a TrueType font file into a BitmapFont of the given pixel size, with gdx-freetype.
 */
public class SmartFontGenerator {

	/**
	 * @param fontFile the TTF file
	 * @param fontName the name of the font, for the reader only
	 * @param fontSize the size in pixels
	 */
	public BitmapFont createFont(FileHandle fontFile, String fontName, int fontSize) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = fontSize;
		BitmapFont font = generator.generateFont(parameter);
		generator.dispose();
		return font;
	}
}
