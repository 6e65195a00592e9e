package ru.valrenex.dinotime.clock;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * An actor representation of an integer variable, drawn as digit images.
 */
public final class NumberDisplay extends Group {
    /** collection of bitmap images segments */
    private Array<TextureAtlas.AtlasRegion> digitRegions;
    /** overall count of digit slots in the display */
    private int slotCount;
    /** width of a single digit cell */
    private int digitWidth;
    /** collection of actors implementing the segments */
    private Array<Image> digitImages;
    /** numeric value to display */
    private int value;
    /** current count of digits displayed */
    private int digitCount = 2;
    /** fixed digits count; 0 lets it follow the value */
    private int minDigits = 2;
    /** digits count of the initial value, at least minDigits */
    private int maxDigits = 2;
    
    public NumberDisplay(int value, Array<TextureAtlas.AtlasRegion> digits)
    {
        this(value, digits, 2, 2);
    }
    
    public NumberDisplay(int value, Array<TextureAtlas.AtlasRegion> digits,
	    int minDigits, int maxDigits)
    {
	this.minDigits = minDigits;
        setTouchable(Touchable.disabled);
        digitRegions = digits;
        // Here maxDigits means the field. Below, plain maxDigits is the parameter, which sets how
        // many digit images are made.
        this.maxDigits = Math.max(digitsOf(value), minDigits);
        // A minDigits of 0 or less lets the width follow the initial value: 123 gives 3.
        digitCount = minDigits <= 0 ? this.maxDigits : minDigits;
	if (maxDigits == 0) maxDigits = digitCount;
        slotCount = maxDigits;
        TextureAtlas.AtlasRegion firstRegion = digitRegions.first();
        digitWidth = 0;
        // The cell width is the integer average of all region widths, and every slot uses it.
        for (int k = 0; k < digitRegions.size; k++)
            {
        	digitWidth += digitRegions.get(k).getRegionWidth();
            }
        digitWidth /= digitRegions.size;
        setSize(digitWidth * digitCount, firstRegion.getRegionHeight());
        digitImages = new Array<Image>(maxDigits);
        // setValue writes images 0..digitCount-1, so digitCount must not exceed this count.
        for (int k = 0; k < maxDigits; k++)
            {
        	Image image = new Image(firstRegion);
        	image.setPosition(digitWidth * k, 0);
        	addActor(image);
        	digitImages.add(image);
            }
        setValue(value);
    }
    
    /**
     * Anything under 10, negatives included, gives 1; 1000 and up gives 4.
     */
    private static int digitsOf(int value) {
	if (value < 10)
	    return 1;
	else if (value < 100)
	    return 2;
	else if (value < 1000)
	    return 3;
	else
	    return 4;
    }
    
    public void increment() {
	setValue(value + 1);
    }
    
    public void setValue(int value) {
	this.value = value;
	int totalDigits = digitsOf(value);
	if (minDigits == 0)
	    digitCount = totalDigits;
	setWidth(digitCount * digitWidth);
	int x = value;
	// Fills from the right. With a fixed count, higher digits are dropped and zeros pad on the
	// left: 7 in 2 slots uses regions 0 and 7, and 123 shows 2 and 3.
	int lastK = digitCount - 1;
	for (int k = lastK; k >= 0; k--)
	    {
		int digit = x % 10;
		// A digit with no region leaves that slot's previous image.
		if (digit < digitRegions.size)
		    {
			TextureAtlas.AtlasRegion source = digitRegions.get(digit);
			Image image = digitImages.get(k);
			image.setDrawable(new TextureRegionDrawable(source));
			image.setBounds(digitWidth * k, 0,
				source.getRegionWidth(),
				source.getRegionHeight());
			image.setVisible(true);
		    }
		x = x / 10;
	    }
	// Hides the slots past the current digit count.
	for (int k = digitCount; k < digitImages.size; k++)
	    digitImages.get(k).setVisible(false);
    }
    
}
