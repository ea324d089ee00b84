/*
 * Builds the products page: it fills an agent profile card for agent users and wires the
 * new-client form and four popup menus. Client details are kept in static AppConstants fields; the
 * save button writes them there, and toggleNewClientForm refills the form from them, so they
 * outlive this view. showErrorIfNotSaved returns false and shows errorDialog while no client name
 * is stored, and that dialog's two listeners reopen the form. The static helpers read this
 * fragment's public view fields, so they need onCreateView to have run first.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.account.AppConstants;
import app.account.DataManager;
import com.renlavia.prumobiv2ug.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

/*products page*/
public class ProductsFragment extends Fragment  {

    public LinearLayout profileLayout, lifesaverMenuLayout, edusaverMenuLayout, prudollarMenuLayout, newClientLayout;
    public EditText newClientNameEdit, newClientSurnameEdit, newClientContactsEdit, childrenCountEdit;
    public ImageButton userMenuButton, lifesaverMenuButton, edusaveMenuButton, prudollarMenuButton;
    public TextView newClientButton, nameText, agentNoText, teamText, saveClientButton;
    public View rootView;
    public CardView agentBioLayout;
    public CircleImageView agentImageView;
    /**
     * Made anew in each onCreateView; showErrorIfNotSaved gives it content before showing it, and
     * both of its button listeners dismiss it.
     */
    public Dialog errorDialog;
    /**
     * Hold the form text from the last save click; the copies that last are the AppConstants
     * fields.
     */
    public String firstName, lastName, contacts, childrenCount;
    public static String popupFieldName = "mPopup", forceShowIconMethodName = "setForceShowIcon";
    /**
     * Looked up from errorDialog's content each time the error is shown, so they stay null until
     * showErrorIfNotSaved first shows it.
     */
    public TextView closeErrorButton;
    public ImageView hideDialogButton;

    /**
     * Hides the form if it is showing; otherwise opens it. isShown is also false when a parent is
     * hidden, and then the form is opened. Opening always reloads all four fields from
     * AppConstants, replacing any text typed but not saved; after a failed save those values are
     * null and the fields show empty.
     */
    public static void toggleNewClientForm(ProductsFragment productsFragment, LinearLayout newClientLayout, TextView newClientButton){
        Drawable downArrow = productsFragment.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp);
        Drawable upArrow = productsFragment.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
        if (newClientLayout.isShown()){
            newClientLayout.setVisibility(View.GONE);
            newClientButton.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);

        } else {
            newClientLayout.setVisibility(View.VISIBLE);
            productsFragment.newClientNameEdit.setText(AppConstants.newClientFirstName);
            productsFragment.newClientSurnameEdit.setText(AppConstants.newClientLastName);
            // The contacts field is refilled from AppConstants.newClientContacts, which is where the save
            // handler stores contacts.
            productsFragment.newClientContactsEdit.setText(AppConstants.newClientContacts);
            productsFragment.childrenCountEdit.setText(AppConstants.newClientChildrenCount);
            newClientButton.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
        }
    }

    /**
     * Returns true while a client name is stored. Otherwise it shows errorDialog with a
     * transparent window background, so only the layout's own shape shows, and returns false. A
     * touch outside does not close it.
     */
    public static boolean showErrorIfNotSaved(ProductsFragment productsFragment) {
        boolean clientSaved = true;

        if (AppConstants.clientName == null) {

            // The content and both listeners are set again on every call, so the two button fields
            // always point at views of the current content.
            productsFragment.errorDialog.setContentView(R.layout.errordialog);

            productsFragment.closeErrorButton = productsFragment.errorDialog.findViewById(R.id.closenewclienterrordialog);
            productsFragment.hideDialogButton = productsFragment.errorDialog.findViewById(R.id.hidedialog);

            productsFragment.hideDialogButton.setOnClickListener(new HideDialogClickListener(productsFragment));
            productsFragment.closeErrorButton.setOnClickListener(new CloseErrorClickListener(productsFragment));

            productsFragment.errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            productsFragment.errorDialog.setCanceledOnTouchOutside(false);
            productsFragment.errorDialog.show();
            clientSaved = false;
        }

        return clientSaved;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every lookup below searches this root, so the layout must hold each id or the field is
        // null and the listener setup throws.
        rootView = inflater.inflate(R.layout.productslayout, container, false);

        agentBioLayout = rootView.findViewById(R.id.agent_bio_layout);
        agentImageView = rootView.findViewById(R.id.agent_image_view);
        newClientLayout = rootView.findViewById(R.id.newclientlayout);
        newClientNameEdit = rootView.findViewById(R.id.newclientname);
        newClientSurnameEdit = rootView.findViewById(R.id.newclientname2);
        newClientContactsEdit = rootView.findViewById(R.id.newclientcontacts);
        childrenCountEdit = rootView.findViewById(R.id.no_of_children);
        saveClientButton = rootView.findViewById(R.id.save_client);
        newClientButton = rootView.findViewById(R.id.newclienttxt);
        userMenuButton = rootView.findViewById(R.id.usermenu);
        lifesaverMenuButton = rootView.findViewById(R.id.pcard1);
        edusaveMenuButton = rootView.findViewById(R.id.pcard2);
        prudollarMenuButton = rootView.findViewById(R.id.pcard3);
        nameText = rootView.findViewById(R.id.myname);
        agentNoText = rootView.findViewById(R.id.myano);
        teamText = rootView.findViewById(R.id.myteam);

        profileLayout = rootView.findViewById(R.id.openprofile);
        lifesaverMenuLayout = rootView.findViewById(R.id.openLifesaverMenu);
        edusaverMenuLayout = rootView.findViewById(R.id.openEdusaverMenu);
        prudollarMenuLayout = rootView.findViewById(R.id.openPrudollarMenu);

        // userRole must be non-null and is compared ignoring case. userType is compared
        // case-sensitively and must be non-null for agents, because the agent-number branch always
        // reads it.
        if(AppConstants.userRole.equalsIgnoreCase("Agent")){

            agentBioLayout.setVisibility(View.VISIBLE);

            String agentName = AppConstants.agentName;
            String agentNo = AppConstants.agentNo;
            String agentTeam = AppConstants.agentTeam;
            String userType = AppConstants.userType;

            // Read the way CaptureInfo writes it: encrypted prefs on API 23 and up, plain ones below.
            SharedPreferences sharedPreferences = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new DataManager(getActivity()).getEncryptedPrefs("AgentInfo")
                    : Objects.requireNonNull(getActivity()).getSharedPreferences("AgentInfo", Context.MODE_PRIVATE);
            // A null path means no photo was stored, so the placeholder image is shown.
            String imageDir = sharedPreferences.getString("imgPath", null);

            if (imageDir == null) {
                agentImageView.setImageDrawable(getResources().getDrawable(R.drawable.imgholder));
            }
            else{
                Bitmap photo = null;
                // The photo is always read from the file user.jpg inside the stored directory.
                File photoFile = new File(imageDir, "user.jpg");
                try (FileInputStream in = new FileInputStream(photoFile)) {
                    photo = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the file is missing or cannot be decoded, photo is null and the view is left
                // without an image.
                agentImageView.setImageBitmap(photo);
            }

            // Each line keeps its label when the value is missing, so a null name shows "Name : "
            // alone; with userType "Agent" and name N the line reads "Agent : N".
            if(agentName == null){
                nameText.setText("Name : ");
            } else {
                if (userType.equals("Agent")) {
                    nameText.setText("Agent : " + agentName);
                } else {
                    nameText.setText("Name : " + agentName);
                }
            }

            if(agentNo == null){
                // A userType of "Agent" gets the "Agent No." label; every other type gets "FSC
                // Code".
                if(userType.equals("Agent")){
                    agentNoText.setText("Agent No. : ");
                } else{
                    agentNoText.setText("FSC Code : ");
                }
            } else {
                if(userType.equals("Agent")){
                    agentNoText.setText("Agent No. : " + agentNo);
                } else {
                    agentNoText.setText("FSC Code : " + agentNo);
                }
            }

            if(agentTeam == null){
                teamText.setText("Team : ");
            } else{
                teamText.setText("Team : " + agentTeam);
            }

        } else {
            // Other roles hide the whole card, so the profile texts and photo are never filled in.
            agentBioLayout.setVisibility(View.GONE);
        }

        // Bound to the activity attached at the time the view is created.
        errorDialog = new Dialog(getActivity());

        newClientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNewClientForm(ProductsFragment.this, newClientLayout, newClientButton);
            }
        });

        saveClientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstName = newClientNameEdit.getText().toString();
                lastName = newClientSurnameEdit.getText().toString();
                childrenCount = childrenCountEdit.getText().toString();
                contacts = newClientContactsEdit.getText().toString();

                // All four fields must be non-empty and their format is not checked, so "abc" is
                // accepted as a child count.
                if (!firstName.isEmpty() && !lastName.isEmpty() && !childrenCount.isEmpty() && !contacts.isEmpty()){
                    // The stored name is first and last joined by one space, so "A" and "B" give
                    // "A B"; this being non-null is what showErrorIfNotSaved checks.
                    AppConstants.clientName = firstName + " " + lastName;
                    AppConstants.newClientFirstName = firstName;
                    AppConstants.newClientLastName = lastName;
                    AppConstants.newClientChildrenCount = childrenCount;
                    AppConstants.newClientContacts = contacts;
                    // The activity's content view is passed only to give layout parameters; attach
                    // is false, so setView alone places the view in the dialog.
                    ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.success_alertdialog_layout, viewGroup, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(dialogView);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    // Auto-dismiss after 1.5 seconds
                    Handler handler = new Handler();
                    Runnable runnable = new AutoDismissRunnable(ProductsFragment.this, alertDialog);
                    // The dismiss listener removes the pending runnable, so closing the dialog
                    // before 1500 ms stops the delayed dismiss and keyboard hide.
                    alertDialog.setOnDismissListener(new CancelDismissListener(ProductsFragment.this,handler, runnable));
                    handler.postDelayed(runnable, 1500);

                }
                else{
                    // Any empty field clears all stored client data, even a client saved earlier,
                    // so showErrorIfNotSaved blocks again until a full save.
                    AppConstants.clientName = null;
                    AppConstants.newClientFirstName = null;
                    AppConstants.newClientLastName = null;
                    AppConstants.newClientChildrenCount = null;
                    AppConstants.newClientContacts = null;
                    // On success the keyboard is hidden instead by AutoDismissRunnable when the
                    // dialog times out.
                    hideKeyboard(ProductsFragment.this);
                }
                // Runs after both outcomes: a showing form is closed, and a hidden one is opened
                // and refilled from AppConstants.
                toggleNewClientForm(ProductsFragment.this, newClientLayout, newClientButton);
            }
        });

        // The profile row and userMenuButton open the same menu. The three menu buttons mirror the
        // three product rows.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserMenu(ProductsFragment.this,v);
            }
        });

        lifesaverMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLifesaverMenu(ProductsFragment.this,v);
            }
        });

        edusaverMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEdusaverMenu(ProductsFragment.this,v);
            }
        });

        prudollarMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrudollarMenu(ProductsFragment.this,v);
            }
        });

        userMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserMenu(ProductsFragment.this,v);
            }
        });

        lifesaverMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLifesaverMenu(ProductsFragment.this,v);
            }
        });

        edusaveMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEdusaverMenu(ProductsFragment.this,v);
            }
        });

        prudollarMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrudollarMenu(ProductsFragment.this,v);
            }
        });

        return rootView;
    }

    /**
     * requireNonNull throws if the fragment has no activity. With nothing focused, a new view's
     * window token is passed instead of the focused view's.
     */
    public static void hideKeyboard(ProductsFragment productsFragment) {
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(productsFragment.getActivity()).getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = productsFragment.getActivity().getCurrentFocus();

        inputMethodManager.hideSoftInputFromWindow(
                (focusedView != null ? focusedView : new View(productsFragment.getActivity())).getWindowToken(), 0);
    }

    /**
     * Shows the user popup anchored at v. The loop finds the declared field named mPopup on the
     * PopupMenu class and calls setForceShowIcon(true) on the object it holds so item icons are
     * drawn. If any step throws, the error is printed and the menu still shows.
     */
    public static void showUserMenu(ProductsFragment productsFragment, View v) {
        PopupMenu popupMenu = new PopupMenu(productsFragment.getActivity(), v);
        // force the popup to show the menu icons
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals("mPopup")) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the object's own class name gives its runtime class, and
                    // getMethod finds public methods declared there or inherited.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.menu_user, popupMenu.getMenu());
        // For the profile item, UserProfileMenuListener opens the CaptureInfo screen.
        popupMenu.setOnMenuItemClickListener(new UserProfileMenuListener(productsFragment));
        popupMenu.show();
    }

    /**
     * Same icon-forcing steps as showUserMenu; only the menu resource and listener differ.
     */
    public static void showLifesaverMenu(ProductsFragment productsFragment, View v) {
        PopupMenu popupMenu = new PopupMenu(productsFragment.getActivity(), v);
        // force the popup to show the menu icons
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.menu_prulifesaver, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new LifesaverMenuListener(productsFragment));
        popupMenu.show();
    }

    /**
     * Same icon-forcing steps as showUserMenu, with this product's menu and EdusaveMenuListener.
     */
    public static void showEdusaverMenu(ProductsFragment productsFragment, View v) {
        PopupMenu popupMenu = new PopupMenu(productsFragment.getActivity(), v);
        // force the popup to show the menu icons
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.menu_pruedusave, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new EdusaveMenuListener(productsFragment));
        popupMenu.show();
    }

    /**
     * Same icon-forcing steps as showUserMenu, with this product's menu and DollarMenuListener.
     */
    public static void showPrudollarMenu(ProductsFragment productsFragment, View v) {
        PopupMenu popupMenu = new PopupMenu(productsFragment.getActivity(), v);
        // force the popup to show the menu icons
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.menu_prudollar, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new DollarMenuListener(productsFragment));
        popupMenu.show();
    }
}
