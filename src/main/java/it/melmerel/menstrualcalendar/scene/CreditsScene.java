/*
 * Builds the credits screen: a fixed-size camera, a tinted background, a heading and three
 * tappable text lines, two of which carry an icon sprite and open a web page, the third opening an
 * email composer. Text lines get touch callbacks only because they are registered as touch areas.
 * The back key tears the scene down on the engine's update thread and returns to the menu scene.
 */
package it.melmerel.menstrualcalendar.scene;

import android.content.Intent;
import android.net.Uri;

import it.melmerel.menstrualcalendar.base.BaseScene;
import it.melmerel.menstrualcalendar.manager.SceneManager;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class CreditsScene extends BaseScene {
    /**
     * Virtual resolution the camera is set to; text y positions are given as offsets from
     * CAMERA_HEIGHT.
     */
    private static final int CAMERA_WIDTH = 1620;
    private static final int CAMERA_HEIGHT = 2880;

    @Override
    public void createScene() {
        camera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        createBackground();
    }

    @Override
    public void onBackKeyPressed() {
        // Disposal is only queued onto the update thread here, so loadMenuScene runs before the
        // detach actually happens.
        disposeScene();
        SceneManager.getInstance().loadMenuScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_MENU;
    }

    @Override
    public void disposeScene() {
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // Done on the update thread so the scene graph is not changed while the engine is
                // updating or drawing it.
                detachChildren();
                detachSelf();
            }
        });
    }

    private void createBackground() {
        // RGB components are in the 0 to 1 range that Background expects.
        setBackground(new Background(0.99607843137f, 0.90980392156f, 0.69803921568f));

        final Text credits = new Text(camera.getCenterX(), CAMERA_HEIGHT - 100, resourcesManager.font, "CREDITS", vbom);
        credits.setScale(2);
        credits.setColor(Color.BLACK);

        attachChild(credits);

        // -----------------------------------------DEVELOPER-SECTION---------------------------------------/
        Text game_developer = new Text(camera.getCenterX(), CAMERA_HEIGHT - 400, resourcesManager.font, "Game Developer: Alex Example", vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // Acting only on the down event opens the page once per tap rather than again on
                // move or up events; the event is still passed on to the base handler.
                if (pSceneTouchEvent.isActionDown()) {
                    Uri personalProfileAccess = Uri.parse("https://profiles.example/alex-example");
                    Intent i = new Intent(Intent.ACTION_VIEW, personalProfileAccess);
                    activity.startActivity(i);
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        game_developer.setScale(1.5f);
        game_developer.setColor(Color.WHITE);

        // Without this registration onAreaTouched is never called for the text.
        registerTouchArea(game_developer);

        attachChild(game_developer);

        Text game_ideator = new Text(camera.getCenterX(), CAMERA_HEIGHT - 800, resourcesManager.font, "Game ideator: Jordan Sample", vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    Uri personalProfileAccess = Uri.parse("https://profiles.example/jordan-sample");
                    Intent i = new Intent(Intent.ACTION_VIEW, personalProfileAccess);
                    activity.startActivity(i);
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        game_ideator.setScale(1.5f);
        // Colour given as 0–255 components divided by 255 to fit the 0 to 1 range.
        game_ideator.setColor(new Color(65.0f / 255.0f, 105.0f / 255.0f, 225.0f / 255.0f));

        registerTouchArea(game_ideator);

        attachChild(game_ideator);

        // Position is in the text's local coordinates: 40 units past the text's width and at half
        // its height, so the icon sits to the right of the line; as a child it also inherits the
        // text's 1.5 scale on top of its own 2.5.
        Sprite developer_sprite = new Sprite(game_developer.getWidth() + 40, game_developer.getHeight() / 2, resourcesManager.linkedin_region, vbom);
        developer_sprite.setScale(2.5f);

        Sprite ideator_sprite = new Sprite(game_ideator.getWidth() + 40, game_ideator.getHeight() / 2, resourcesManager.linkedin_region, vbom);
        ideator_sprite.setScale(2.5f);

        game_developer.attachChild(developer_sprite);
        game_ideator.attachChild(ideator_sprite);

        // -----------------------------------------CONTACTS-SECTION---------------------------------------/

        Text theMelmeRel = new Text(camera.getCenterX(), CAMERA_HEIGHT - 1350, resourcesManager.font, "Contacts: contact@studio.example", vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // EXTRA_EMAIL takes a string array of recipients, so the single address is wrapped
                // in a one-element array.
                if (pSceneTouchEvent.isActionDown()) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    String[] to = {"contact@studio.example"};
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
                    sendIntent.setType("vnd.android.cursor.dir/email");
                    activity.startActivity(sendIntent);
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        theMelmeRel.setScale(2f);
        theMelmeRel.setColor(Color.RED);
        registerTouchArea(theMelmeRel);
        attachChild(theMelmeRel);
    }
}
