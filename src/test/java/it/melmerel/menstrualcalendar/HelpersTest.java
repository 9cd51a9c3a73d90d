/*
 * Checks helper classes directly, without Robolectric. Two comparators must order names by the
 * number inside them rather than by plain string order. A third must order sprites by x. The
 * nation name lookup must answer only ids 1 to 9. The custom camera must keep its centre with no
 * chased entity and otherwise follow the entity from below.
 */
package it.melmerel.menstrualcalendar;

import static org.junit.Assert.*;

import it.melmerel.menstrualcalendar.base.CustomBoundsCamera;
import it.melmerel.menstrualcalendar.base.FileNameComparator;
import it.melmerel.menstrualcalendar.base.MySprite;
import it.melmerel.menstrualcalendar.base.MySpriteXComparator;
import it.melmerel.menstrualcalendar.base.NameComparator;
import it.melmerel.menstrualcalendar.extras.Metadata;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

/** Job 11: the helpers' public calls. */
public class HelpersTest {

    @Test
    public void comparatorsOrderByTheNumbersInNamesAndByX() {
        File[] files = {new File("frame_10.png"), new File("frame_2.png")};
        // Plain string order puts "frame_10" first, because '1' sorts before '2'. Sorting frame_2
        // first means 2 and 10 are compared as numbers. The comparator is given the same array it
        // sorts.
        Arrays.sort(files, new FileNameComparator(files));
        assertEquals("frame_2.png", files[0].getName());
        String[] names = {"10.png", "9.png"};
        Arrays.sort(names, new NameComparator(names));
        assertEquals("9.png", names[0]);
        // A region with no texture is enough, since only the sprites' x positions are asserted.
        TextureRegion region = new TextureRegion(null, 0, 0, 10, 10);
        List<MySprite> sprites = new ArrayList<>(List.of(new MySprite(300, 0, region, null), new MySprite(100, 0, region, null)));
        sprites.sort(new MySpriteXComparator(sprites));
        assertEquals(100, sprites.get(0).getX(), 0);
    }

    @Test
    public void nationNamesCoverIds1To9Only() {
        assertEquals("Stato1", Metadata.getNationNameById(1));
        assertEquals("Stato9", Metadata.getNationNameById(9));
        assertNull(Metadata.getNationNameById(10));
    }

    @Test
    public void cameraFollowsItsChasedEntity300Below() {
        CustomBoundsCamera camera = new CustomBoundsCamera(0, 0, 1620, 2880);
        camera.updateChaseEntity();
        // With no chased entity, the expected centre is the middle of the 2880 height: 1440.
        assertEquals(1440, camera.getCenterY(), 0);
        camera.setChaseEntity(new Entity(500, 1000, 100, 100));
        camera.updateChaseEntity();
        // The entity has no parent and its position is its centre, so its scene centre is (500,
        // 1000). The expected 700 puts the camera 300 below it.
        assertEquals(Arrays.asList(500f, 700f), Arrays.asList(camera.getCenterX(), camera.getCenterY()));
    }
}
