/*
 * Hosts the AndEngine game inside an Android layout that also holds a banner ad view, and manages
 * an interstitial ad alongside it. The engine calls onCreateEngineOptions to build the camera and
 * options, then onCreateResources, onCreateScene and onPopulateScene in turn. These prepare the
 * shared ResourcesManager, show the splash scene, and switch to the menu scene after a short
 * timer. The back key is forwarded to the current scene before an interstitial is tried. A
 * ScheduleClient bound in onCreate is exposed to the rest of the app through getScheduleClient.
 */
package it.melmerel.menstrualcalendar;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.melmerel.menstrualcalendar.base.CustomBoundsCamera;
import it.melmerel.menstrualcalendar.manager.ResourcesManager;
import it.melmerel.menstrualcalendar.manager.SceneManager;
import it.melmerel.menstrualcalendar.object.ScheduleClient;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.LayoutGameActivity;

public class GameActivity extends LayoutGameActivity {

    private android.widget.RelativeLayout layout;
    /**
     * The camera works in these fixed scene units, and FillResolutionPolicy maps them onto
     * whatever surface size the device has.
     */
    private static final int CAMERA_WIDTH = 1620;
    private static final int CAMERA_HEIGHT = 2880;

    private CustomBoundsCamera camera;
    /**
     * Press counter read and reset by showInterstitialAd.
     */
    private int counter = 0;
    private InterstitialAd ad;

    private AdView adView;

    private ScheduleClient scheduleClient;

    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        // Caps engine updates at 60 frames per second.
        return new LimitedFPSEngine(pEngineOptions, 60);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        //prepare elements for notification service
        scheduleClient = new ScheduleClient(GameActivity.this);
        // The binding is made once per activity creation, and other code reaches it through
        // getScheduleClient.
        scheduleClient.doBindService();

        layout = findViewById(R.id.relativeLayout);
        //pubblicità
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request starts as soon as the layout views exist, independent of the engine
        // lifecycle.
        adView.loadAd(adRequest);


    }
    @Override
    public EngineOptions onCreateEngineOptions() {
        this.camera = new CustomBoundsCamera(0,0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Centers the view on the scene's middle, at 1620/2 = 810 and 2880/2 = 1440.
        camera.setCenter(CAMERA_WIDTH/2,CAMERA_HEIGHT/2);


        // The first argument requests fullscreen, and the sensor-portrait orientation lets the
        // screen flip between the two portrait directions.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(), this.camera);

        //configurazione audio
        engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
        //configurazioni varie
        engineOptions.getRenderOptions().getConfigChooserOptions().setRequestedMultiSampling(true);
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        engineOptions.setUpdateThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        engineOptions.getRenderOptions().setDithering(true);


        ad = new InterstitialAd(this);
        // The same unit id is set again in loadAd, so both places must change together.
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        ad.loadAd(interstitialAdRequest);
        // After each close a new request is issued, so a later showInterstitialAd call can find a
        // loaded ad.
        ad.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                ad.loadAd(interstitialAdRequest);
            }
        });

        return engineOptions;

    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Nothing happens until SceneManager has a current scene, which avoids a null dereference
        // during startup.
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK && SceneManager.getInstance().getCurrentScene() != null)  {
            SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
            showInterstitialAd();
        }
        // Returns false for every key, so the event is never reported as consumed here.
        return false;
    }

    @Override
    public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        // Must run before any BaseScene is built, because scene constructors copy engine,
        // activity, camera and vbom out of ResourcesManager.
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        // One-shot timer: after 0.2 seconds it unregisters itself, so the menu scene is created
        // only once.
        mEngine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                SceneManager.getInstance().createMenuScene();
            }
        }));
        // Population is reported finished right away, while the splash scene is still shown and
        // the timer is pending.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.SurfaceViewId;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.exit(0);
    }

    /**
     * Replaces the interstitial with a new instance and sets up the same reload-on-close listener
     * as onCreateEngineOptions.
     */
    public void loadAd(){
        ad = new InterstitialAd(this);
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        ad.loadAd(interstitialAdRequest);
        ad.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                ad.loadAd(interstitialAdRequest);
            }
        });
    }
    public void showInterstitialAd(){
        counter ++;
        if(counter % 1 == 0){
            counter = 0;
            // If no ad is ready yet, nothing is shown this time, and a fresh instance is requested
            // for a later call.
            if(ad.isLoaded())
                ad.show();
            else{
                loadAd();
            }
        }
    }

    public void showAd(){
        // Only toggles visibility; the banner keeps whatever position moveAdToTop or
        // moveAdToBottom last gave it.
        adView.setVisibility(android.view.View.VISIBLE);
    }



    public void removeAd(){
        // INVISIBLE hides the banner but keeps its space in the RelativeLayout.
        adView.setVisibility(android.view.View.INVISIBLE);
    }

    public void moveAdToTop(){
        // Builds brand-new params, so any rules the banner had from the XML layout are replaced by
        // just top alignment and horizontal centering.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP, android.widget.RelativeLayout.TRUE);
        params.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL, android.widget.RelativeLayout.TRUE);

        adView.setLayoutParams(params);
    }

    public void moveAdToBottom(){
        // Mirrors moveAdToTop, but pins the banner to the parent's bottom edge.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM, android.widget.RelativeLayout.TRUE);
        params.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL, android.widget.RelativeLayout.TRUE);

        adView.setLayoutParams(params);
    }

    public ScheduleClient getScheduleClient(){
        return scheduleClient;
    }

}
