/*
 * Orders files by the integer between the sixth character of the name and its first dot.
 */
package it.melmerel.menstrualcalendar.base;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File> {

    final File[] files;

    public FileNameComparator(File[] files) {
        this.files = files;
    } 
    
    public  int compare(File obj1, File obj2) {
    	int index1 = obj1.getName().indexOf("."); 
    	int index2 = obj2.getName().indexOf("."); 
    	// For example, a name like "image_12.png" yields 12, so 9 sorts before 12. A name without
    	// a dot, or with a non-numeric part there, makes the comparison throw.
    	return Integer.valueOf(Integer.parseInt(obj1.getName().substring(6, index1)))
        .compareTo(Integer.parseInt(obj2.getName().substring(6, index2)));
    }
    
}
