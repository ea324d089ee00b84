/*
 * Drives the profile screen end to end. Its fields are filled from the session and edited, a photo
 * is picked and cropped, and submit returns to Navigation, whose card must show the edits and the
 * photo. The gallery and cropper never really run. The test catches each intent started for a
 * result and feeds the reply back by hand. Native graphics mode makes bitmaps hold real pixels
 * that compress, decode and compare.
 */
package com.renlavia.prumobiv2ug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import app.account.AppConstants;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import host.StartApp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureInfoTest {
    @Before
    public void setUp() throws Exception {
        StartApp.startHost();
        // Grants the network permissions so the app's connectivity checks pass under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static Bitmap bitmap(Activity a, int id) {
        // Works only while the ImageView holds a BitmapDrawable; any other drawable fails the
        // cast.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void theProfileAndItsCroppedPhotoShowOnTheHomeCard() throws Exception {
        AppConstants.agentName = "Joseph Okello";
        AppConstants.agentTeam = "Gulu North";
        AppConstants.agentMobile = "256700000102";
        // NavigationTest's helpers bring the home screen to where its menu can open the profile
        // with agent 10002.
        Navigation home = NavigationTest.agentHome("10002");
        NavigationTest.fillClient(home, "Ann", "Lee", "0772000000", "2");
        CaptureInfo profile = (CaptureInfo) NavigationTest.open(NavigationTest.pick(home, R.id.openprofile, 0));
        assertEquals("Joseph Okello", NavigationTest.text(profile, R.id.name));
        assertEquals("10002", NavigationTest.text(profile, R.id.a_no));
        assertEquals("Gulu North", NavigationTest.text(profile, R.id.a_team));
        assertEquals("256700000102", NavigationTest.text(profile, R.id.a_phone));
        type(profile, R.id.name, "Joseph K. Okello");
        type(profile, R.id.a_team, "Gulu West");
        type(profile, R.id.a_phone, "256700000999");

        profile.findViewById(R.id.pick_image).performClick();
        ShadowActivity.IntentForResult cropper = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, cropper.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropper.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
        // The cropper first asks for an image with ACTION_GET_CONTENT. A PNG written to the cache
        // is returned as that pick.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(crop.getCacheDir(), "picked.png");
        // A 60 by 30 red image. The cropped result checked below is 30 by 30, a square as tall as
        // the source.
        Bitmap image = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) { image.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(crop).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(crop.isFinishing());
        // The crop activity's own result code and intent are passed to the profile as the
        // cropper's reply.
        shadowOf(profile).receiveResult(cropper.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap cropped = bitmap(profile, R.id.user_image);
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        // The centre pixel is compared with a tolerance, since scaling can shift colours slightly.
        assertTrue(Color.red(cropped.getPixel(15, 15)) > 240 && Color.green(cropped.getPixel(15, 15)) < 16);

        profile.findViewById(R.id.submit).performClick();
        // Submit starts Navigation. Its header must show the edited name and team, and the agent
        // number left unchanged.
        Navigation again = (Navigation) NavigationTest.open(shadowOf(profile).getNextStartedActivity());
        assertEquals("Agent : Joseph K. Okello", NavigationTest.text(again, R.id.myname));
        assertEquals("Agent No. : 10002", NavigationTest.text(again, R.id.myano));
        assertEquals("Team : Gulu West", NavigationTest.text(again, R.id.myteam));
        File saved = new File(again.getDir("imageDir", 0), "user.jpg");
        Bitmap card = bitmap(again, R.id.agent_image_view);
        // The card must match the decoded user.jpg pixel for pixel, which shows the card loads the
        // saved file.
        assertTrue(card.sameAs(BitmapFactory.decodeFile(saved.getPath())));
        // Looser bounds than before, because the saved photo went through JPEG and lost some
        // colour.
        assertTrue(Color.red(card.getPixel(15, 15)) > 200 && Color.green(card.getPixel(15, 15)) < 50);
        CaptureInfo reopened = (CaptureInfo) NavigationTest.open(NavigationTest.pick(again, R.id.openprofile, 0));
        // Reopening shows the edited phone, so the edit outlived the screen that made it.
        assertEquals("256700000999", NavigationTest.text(reopened, R.id.a_phone));
    }
}
