/*
 * Holds one shared instance that prepareManager replaces and fills with the engine, the activity,
 * the camera and the vertex buffer manager. Every load method reads those fields, so
 * prepareManager must run first. Each atlas and the font are built on the first load, and later
 * calls only load them again, so the regions stay the same objects across reloads. The loaders
 * chain: the menu load also loads the game atlas, and both the game and the credits loads end by
 * loading the font.
 */
package it.melmerel.menstrualcalendar.manager;

import it.melmerel.menstrualcalendar.GameActivity;
import it.melmerel.menstrualcalendar.base.CustomBoundsCamera;

import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds the engine, the activity, the camera and the art and font of the scenes. Images are read
 * from assets/gfx, the font from assets/font.
 */
public class ResourcesManager {
	/**
	 * prepareManager replaces this instance, so a reference kept from an earlier getInstance still
	 * points at the old engine and textures.
	 */
	private static ResourcesManager INSTANCE = new ResourcesManager();

	public Engine engine;
	public GameActivity activity;
	public CustomBoundsCamera camera;
	public VertexBufferObjectManager vbom;

	public Font font;

	public ITextureRegion bar_region;
	public ITextureRegion button_region;
	public ITextureRegion selected_button_region;
	public ITextureRegion circle_region;
	public ITextureRegion menu_region;
	public ITextureRegion selected_menu_region;
	public ITextureRegion popup_region;
	public ITextureRegion linkedin_region;

	private BitmapTextureAtlas menuTextureAtlas;
	private BitmapTextureAtlas gameTextureAtlas;
	private BitmapTextureAtlas creditsTextureAtlas;

	/**
	 * Loads what the calendar shows: its configure button and popup panel, plus the bars, cells,
	 * buttons and font that it shares with the configure screen.
	 */
	public void loadMenuResources() {
		if (menuTextureAtlas == null) {
			// Regions are placed by pixel offset. menu.png at x 0 has to fit in 200 columns before
			// selected_menu.png, and both have to fit in the 100 rows above popup.png at y 100.
			menuTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
			menu_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu.png", 0, 0);
			selected_menu_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "selected_menu.png", 200, 0);
			popup_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "popup.png", 0, 100);
		}
		// The atlas is loaded on every call, including when it already existed, so a call after
		// unloadMenuTextures puts the art back.
		menuTextureAtlas.load();
		loadGameResources();
	}

	/**
	 * Loads what the configure screen shows: the bars, the day cells, the buttons, the today
	 * circle and the font.
	 */
	public void loadGameResources() {
		if (gameTextureAtlas == null) {
			// bar.png takes the first 40 rows. The two buttons take 160-pixel slots from y 40, and
			// circle.png at x 320 has up to 192 columns.
			gameTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 512, 256, TextureOptions.BILINEAR);
			bar_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "bar.png", 0, 0);
			button_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "button.png", 0, 40);
			selected_button_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "selected_button.png", 160, 40);
			circle_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "circle.png", 320, 40);
		}
		gameTextureAtlas.load();
		loadFont();
	}

	/** Loads what the credits show: the profile icon and the font. */
	public void loadCreditsResources() {
		if (creditsTextureAtlas == null) {
			creditsTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
			linkedin_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(creditsTextureAtlas, activity, "linkedin.png", 0, 0);
		}
		creditsTextureAtlas.load();
		loadFont();
	}

	private void loadFont() {
		if (font == null) {
			// The font gets its own 1024 by 1024 texture and is drawn at size 40, antialiased, in
			// white.
			font = FontFactory.createFromAsset(engine.getFontManager(), engine.getTextureManager(), 1024, 1024, activity.getAssets(), "font.ttf", 40, true, android.graphics.Color.WHITE);
		}
		font.load();
	}

	public void unloadMenuTextures() {
		menuTextureAtlas.unload();
	}

	public void unloadGameTextures() {
		gameTextureAtlas.unload();
	}

	/**
	 * Must run before any scene is built. Each start of the activity has an engine of its own, so
	 * the art and the font are made again for it.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, CustomBoundsCamera camera, VertexBufferObjectManager vbom) {
		// A new instance drops the atlases and font of the previous one, so the null checks in the
		// loaders build them again for the new engine. The asset base paths are static on the
		// factories, so they hold for every later createFromAsset call.
		INSTANCE = new ResourcesManager();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}

	public static ResourcesManager getInstance() {
		return INSTANCE;
	}
}
