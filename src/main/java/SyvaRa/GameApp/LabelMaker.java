package SyvaRa.GameApp;

/**
 * Kept for Sprite's field of this type; the digits of NumericSprite are drawn with the bitmap
 * font, so no label texture is made.
 */
public class LabelMaker
{
}
