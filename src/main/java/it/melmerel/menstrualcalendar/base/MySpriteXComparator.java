/*
 * Orders sprites left to right by their x coordinate.
 */
package it.melmerel.menstrualcalendar.base;

import java.util.Comparator;
import java.util.List;

public class MySpriteXComparator implements Comparator<MySprite> {

    final List<MySprite> sprites;

    public MySpriteXComparator(List<MySprite> sprites) {
        this.sprites = sprites;
    } 
    
    public int compare(MySprite obj1, MySprite obj2) {
    	// Float.compare also gives a consistent order for equal, NaN and signed-zero values.
    	return Float.compare(obj1.getX(), obj2.getX());
    }
}
