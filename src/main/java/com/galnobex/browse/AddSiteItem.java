/*
 * Collects a bookmark's name, address, two-letter badge and color in a form, then either saves it
 * directly or returns it to the calling screen. onCreate builds the views through initComponents,
 * then resolveIntent picks the mode: a shared ACTION_SEND intent prefills the address and saves
 * straight to storage, an EDIT_SITE_ITEM intent prefills every field from a JSON SiteItem, and
 * anything else is a plain add. The letter and color fields are shared state that every badge
 * redraw reads, so a pick in openLetterChooser or colorRetrieve shows at once. initComponents must
 * run before the prefill, which writes into the views it looks up.
 */
package com.galnobex.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class AddSiteItem extends AppCompatActivity {

    /**
     * The chooser grid shows these uppercase letters, but each pick is lowercased before it is
     * stored, so stored letters run from a to z.
     */
    public static final String[] LettersArray = {"A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y",
            "Z"};

    public EditText nameEditText;
    public EditText addressEditText;
    /**
     * Defaults used until the user picks or an edited item overrides them; color holds a resource
     * entry name, not a color value.
     */
    public String firstLetter = "a";
    public String secondLetter = "b";
    public String color = "dark_purple_400";
    public FloatingActionButton doneFab;
    public ImageView lettersImageView;
    /**
     * Set by resolveIntent, whose branches exclude each other, so at most one mode flag is true.
     */
    public boolean isOverlay = false;
    public boolean isEdit = false;
    /**
     * Holds the id received with an edit request so it can be returned unchanged with the result.
     */
    public int editId = 0;

    private void initComponents() {
        CardView cardView = findViewById(R.id.cardview);
        lettersImageView = findViewById(R.id.letters);
        nameEditText = findViewById(R.id.new_site_name);
        addressEditText = findViewById(R.id.new_site_address);
        doneFab = findViewById(R.id.site_done_fab);

        // Draws the default badge so the image is filled before any pick.
        lettersImageView.setImageDrawable(Utilities.Companion.makeTextDrawable(getBaseContext(), firstLetter, secondLetter, color));
        ImageButton editLetters = findViewById(R.id.edit);
        editLetters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always starts at the first letter; picking it chains on to the second.
                openLetterChooser(0);
            }
        });

        nameEditText.requestFocus();

        // The card starts 280 ms after the button, whose animation has no offset.
        Animation card_anim = AnimationUtils.loadAnimation(AddSiteItem.this, R.anim.card_reveal);
        card_anim.setStartOffset(280);
        cardView.startAnimation(card_anim);

        Animation fab_anim = AnimationUtils.loadAnimation(AddSiteItem.this, R.anim.fab_scale);
        doneFab.startAnimation(fab_anim);
    }

    private void openLetterChooser(final int letter) {
        String title;
        // Any value other than 1 gets the first-letter title.
        if (letter == 1) title = "Choose second letter";
        else title = "Choose first letter";
        final Dialog azGridDialog = new Dialog(AddSiteItem.this);
        azGridDialog.setTitle(title);
        azGridDialog.setContentView(R.layout.az_menu_layout);
        GridView lettersGrid = azGridDialog.findViewById(R.id.az_gridview);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_list_item_1, LettersArray);
        lettersGrid.setAdapter(adapter);
        lettersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the first letter opens the second-letter dialog before this one is
                // dismissed, so with picks Q then Z the badge shows q,b after the first dialog and
                // q,z after the second.
                if (letter == 0) {
                    // The cast relies on simple_list_item_1, whose root view is a TextView.
                    firstLetter = ((TextView) view).getText().toString().toLowerCase();
                    openLetterChooser(1);
                }
                if (letter == 1) {
                    secondLetter = ((TextView) view).getText().toString().toLowerCase();
                }
                lettersImageView.setImageDrawable(Utilities.Companion.makeTextDrawable(AddSiteItem.this.getBaseContext(), firstLetter, secondLetter, color));
                // Dismisses only this dialog; a chained second dialog stays open.
                azGridDialog.dismiss();
            }
        });
        azGridDialog.show();
    }

    private void resolveIntent(){
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A share counts only when it carries a MIME type, and an edit request also needs a type,
        // otherwise the screen stays in plain add mode.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            isOverlay = true;
        }
        else if ("EDIT_SITE_ITEM".equals(action) && type != null){
            isEdit = true;
        }
    }

    /**
     * Takes the clicked view's id name as the color, so a view with id dark_purple_400 sets color
     * to "dark_purple_400".
     */
    public void colorRetrieve(View colorItem) {
        color = getResources().getResourceEntryName(colorItem.getId());
        lettersImageView.setImageDrawable(Utilities.Companion.makeTextDrawable(AddSiteItem.this.getBaseContext(), firstLetter, secondLetter, color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_site);
        initComponents();
        resolveIntent();
        // Shared text is used as the address as is; a missing extra leaves the field empty.
        if (isOverlay){
            Intent i = getIntent();
            String address = i.getStringExtra(Intent.EXTRA_TEXT);
            if (address != null){
                addressEditText.setText(address);
            }
        }
        if (isEdit){
            Intent intent = getIntent();
            // A missing id falls back to 0; the item's JSON supplies all fields, and the badge is
            // redrawn to match its letters and color.
            editId = intent.getIntExtra("id", 0);
            String siteItemJson = intent.getStringExtra("siteItem");
            SiteItem siteItem = new Gson().fromJson(siteItemJson, SiteItem.class);
            nameEditText.setText(siteItem.getSiteItemName());
            addressEditText.setText(siteItem.getSiteItemAddress());
            color = siteItem.getSiteItemCardColor();
            firstLetter = siteItem.getSiteItemLetterFirst();
            secondLetter = siteItem.getSiteItemLetterSecond();
            lettersImageView.setImageDrawable(Utilities.Companion.makeTextDrawable(AddSiteItem.this.getBaseContext(), firstLetter, secondLetter, color));
        }

        //Add button
        doneFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; text of only spaces passes this check.
                if (nameEditText.getText().toString().equals("") || addressEditText.getText().toString().equals("")) {
                    Utilities.Companion.showErrorDialog(AddSiteItem.this, "Missing Information", "Please enter a valid website name and address.");
                } else {
                    String name = nameEditText.getText().toString();
                    String address = addressEditText.getText().toString();
                    if (address.startsWith("http://")) address = address.replaceFirst("http://","");
                    if (address.startsWith("https://")) address = address.replaceFirst("https://","");
                    SiteItem siteItem = Utilities.Companion.makeSiteItem(name, firstLetter, secondLetter, address, color);

                    // Share mode has no caller waiting, so it loads the whole list, appends and
                    // writes it back; the other modes return the item as JSON in the result
                    // intent.
                    if (isOverlay){
                        List<SiteItem> sites = DataAccess.Companion.getItems(getBaseContext());
                        sites.add(siteItem);
                        DataAccess.Companion.saveItems(getBaseContext(), sites);
                        Utilities.Companion.incrementAdCounterFloat(getBaseContext(), 0.75f);
                        Toast.makeText(getBaseContext(), "Bookmark added!", Toast.LENGTH_SHORT).show();
                    }
                    else if (isEdit){
                        Intent i = new Intent();
                        i.putExtra("siteItem", new Gson().toJson(siteItem));
                        // Sends back the id received with the edit request alongside the edited
                        // item.
                        i.putExtra("id", editId);
                        setResult(Activity.RESULT_OK, i);
                        Utilities.Companion.incrementAdCounterFloat(getBaseContext(), 0.5f);
                    }
                    else {
                        Intent i = new Intent();
                        i.putExtra("siteItem", new Gson().toJson(siteItem));
                        setResult(Activity.RESULT_OK, i);
                        Utilities.Companion.incrementAdCounterFloat(getBaseContext(), 0.75f);
                    }
                    AddSiteItem.this.finish();
                }
            }
        });
    }

}
