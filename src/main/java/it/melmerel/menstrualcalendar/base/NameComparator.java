/*
 * Orders strings numerically by the integer before their first dot.
 */
package it.melmerel.menstrualcalendar.base;

import java.util.Comparator;

public class NameComparator implements Comparator<String> {

    final String[] strings;

    public NameComparator(String[] strings) {
        this.strings = strings;
    } 
    
    public  int compare(String obj1, String obj2) {
    	int index1 = obj1.indexOf("."); 
    	int index2 = obj2.indexOf("."); 
    	// For example, "9.png" sorts before "10.png", as 9 is less than 10. A string without a
    	// dot, or with a non-numeric prefix, makes the comparison throw.
    	return Integer.valueOf(Integer.parseInt(obj1.substring(0, index1)))
        .compareTo(Integer.parseInt(obj2.substring(0, index2)));
    }
    
}
