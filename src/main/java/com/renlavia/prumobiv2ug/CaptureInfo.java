/*
 * Profile screen where an agent edits name, agent number, team and phone and picks a cropped
 * photo. onCreate fills the fields from the AppConstants session values and loads user.jpg from
 * the directory stored under imgPath. Submit needs a non-empty name and phone; it writes
 * agent_name, agent_mobile and agent_no to prefs (the phone and agent number hand-encrypted below
 * API 23), copies the values back into AppConstants and opens Navigation. The photo button
 * launches the cropper, and onActivityResult shows the cropped image and hands it to
 * saveUserImage, which stores it and records its directory in imgPath.
 */
package com.renlavia.prumobiv2ug;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.account.AppConstants;
import app.account.DataManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureInfo extends AppCompatActivity {

    public Toolbar toolbar;
    public FloatingActionButton pickImageButton;
    public CircleImageView userImage;
    public SharedPreferences prefs;

    public DataManager appHelper;

    /**
     * The team field is read on submit but only copied into AppConstants; it is never written to
     * prefs.
     */
    public EditText nameField, agentNumberField, teamField, phoneField;
    public TextView submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_info);

        //Create helper
        appHelper = new DataManager(CaptureInfo.this);

        //Initialize shared preferences
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // API 23 and up uses the helper's encrypted prefs. Below that, plain prefs are used
            // and agent_no and agent_mobile are encrypted by hand.
            prefs = appHelper.getEncryptedPrefs("AgentInfo");
        }else{
            prefs = getSharedPreferences("AgentInfo", Context.MODE_PRIVATE);
        }
        //Get references to elements in the layout
        toolbar = findViewById(R.id.profile_pic);
        pickImageButton = findViewById(R.id.pick_image);
        userImage = findViewById(R.id.user_image);
        nameField = findViewById(R.id.name);
        agentNumberField = findViewById(R.id.a_no);
        teamField = findViewById(R.id.a_team);
        phoneField = findViewById(R.id.a_phone);
        submitView = findViewById(R.id.submit);

        // Makes the toolbar the action bar so its item selections reach onOptionsItemSelected
        // below.
        setSupportActionBar(toolbar);

        //Fetch stored values
        String name = AppConstants.agentName;
        String storedAgentNo = AppConstants.agentNo;
        String storedPhone = AppConstants.agentMobile;
        String storedTeam = AppConstants.agentTeam;
        // Only the photo directory comes from prefs; the text values above come from the in-memory
        // AppConstants session.
        String imageDir = prefs.getString("imgPath", null);

        //Set values
        if(name != null) {
            nameField.setText(name);
        }

        if(storedAgentNo != null) {
            agentNumberField.setText(storedAgentNo);
        }

        if(storedTeam != null){
            teamField.setText(storedTeam);
        }

        if(storedPhone != null){
            phoneField.setText(storedPhone);
        }

        // imgPath holds a directory, and the file name must match the "user.jpg" written by
        // saveUserImage. If the file is missing, photo stays null and the image view is cleared.
        if(imageDir != null){
            Bitmap photo = null;
            /*load the image*/
            File photoFile = new File(imageDir, "user.jpg");
            // try-with-resources closes the stream even when decoding fails; decodeStream returns
            // null for data it cannot decode, which also clears the view.
            try (FileInputStream in = new FileInputStream(photoFile)) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            userImage.setImageBitmap(photo);
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = nameField.getText().toString();
                String newAgentNo = agentNumberField.getText().toString();
                String newPhone = phoneField.getText().toString();

                // If name or phone is empty the click does nothing and shows no message. An empty
                // agent number is allowed and leaves the stored agent_no and AppConstants.agentNo
                // as they were.
                if(!newName.isEmpty() && !newPhone.isEmpty()) {

                    //Initialize editor
                    SharedPreferences.Editor editor = prefs.edit();

                    // agent_name is not hand-encrypted below API 23, unlike the phone and agent
                    // number.
                    editor.putString("agent_name", newName);

                    if(!TextUtils.isEmpty(newPhone)) {
                        editor.putString("agent_mobile", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? newPhone : appHelper.encrypt(newPhone, "YOUR_SECRET_KEY"));
                    }

                    if(!TextUtils.isEmpty(newAgentNo)) {
                        AppConstants.agentNo = newAgentNo;
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            editor.putString("agent_no", newAgentNo);
                        }else{
                            editor.putString("agent_no", appHelper.encrypt(newAgentNo, "YOUR_SECRET_KEY"));
                        }
                    }

                    // apply writes to disk asynchronously, but reads of these prefs in this
                    // process see the new values at once.
                    editor.apply();
                    // The home card shows the session's agent fields.
                    AppConstants.agentName = newName;
                    AppConstants.agentTeam = teamField.getText().toString();
                    AppConstants.agentMobile = newPhone;

                    // finish is not called, so this screen remains open under Navigation.
                    startActivity(new Intent(CaptureInfo.this, Navigation.class));
                    return;
                }
            }
        });

        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop screen is started directly with an options object packed into a bundle.
                CropImageOptions cropOptions = new CropImageOptions();
                cropOptions.guidelines = CropImageView.Guidelines.ON;

                //Set the crop screen's title
                cropOptions.activityTitle = "Crop Image";

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    //For Android 9 and up use the rectangle cropping mode
                    cropOptions.cropShape = CropImageView.CropShape.RECTANGLE;
                }else{
                    cropOptions.cropShape = CropImageView.CropShape.OVAL;
                }

                Activity activity = CaptureInfo.this;

                cropOptions.validate();
                cropOptions.validate();
                Intent cropperIntent = new Intent();

                cropperIntent.setClass(activity, CropImageActivity.class);

                Bundle bundle = new Bundle();
                // With a null source URI the cropper has no image to start from and lets the user
                // pick one first.
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, null);
                bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);

                cropperIntent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);

                // The crop result comes back in onActivityResult under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                activity.startActivityForResult(cropperIntent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item behaves like the back button; other items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the cropper's request code is handled here, and its result object is taken from the
        // CROP_IMAGE_EXTRA_RESULT extra when data is present.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = null;
            if(data != null){
                result = data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
            }

            if (resultCode == RESULT_OK) {
                Uri imageUri = result.getUri();

                // The view shows the cropped URI directly; the decoded bitmap below is used only
                // for saving.
                userImage.setImageURI(imageUri);

                try {
                    // If openInputStream throws FileNotFoundException, caught as IOException,
                    // nothing is saved even though the view already shows the new image.
                    Bitmap bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(imageUri));
                    saveUserImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to user.jpg in the app-private imageDir, which
     * getDir creates when absent, overwriting any earlier photo. It stores the directory's
     * absolute path under imgPath and returns that path; onCreate rebuilds the file from that
     * directory plus the same file name.
     */
    public final String saveUserImage(Bitmap userBitmap) {
        SharedPreferences.Editor editor = prefs.edit();

        // path to the app's private imageDir
        File directory = new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE);

        // image file name
        File imageFile = new File(directory, "user.jpg");

        FileOutputStream fos = null;
        try {
            // If opening the file throws, the handler runs and imgPath is left unchanged.
            fos = new FileOutputStream(imageFile);
            // Use the compress method on the BitMap object to write image to the OutputStream
            userBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
//Writing to shares preferences
            editor.putString("imgPath", directory.getAbsolutePath());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

}
