/*
 * Shows a form for writing a note with a title, a body, an optional password and a colour choice.
 * The form is locked to portrait, spans the full width and is only as tall as its content. Every
 * control reports to a listener built from this activity and an index. The public fields let those
 * listeners read and change the form's state. When the activity is started by a plain-text share,
 * the shared text fills the body.
 */
package in.pribetra.notes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ui.CheckedChangeListener;
import ui.ClickListener;

public class ReceiverActivity extends AppCompatActivity {

    /**
     * colorHex starts as white, so a note saved without a colour pick keeps #FFFFFF.
     * encryptedContent and encryptedPassword are never assigned in this class and stay null until
     * other code sets them.
     */
    public String colorHex = "#FFFFFF", encryptedContent, encryptedPassword;
    public MaterialCheckBox protectCheckBox;
    public RelativeLayout colorOptionOne, colorOptionTwo, colorOptionThree, colorOptionFour, colorOptionFive, colorOptionSix;
    public ImageView colorIconOne, colorIconTwo, colorIconThree, colorIconFour, colorIconFive;
    public EditText contentField, titleField;
    public TextInputLayout passwordLayout;
    public TextInputEditText passwordInput;
    public MaterialButton saveButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receiver);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Called after setContentView: the window takes the full screen width but only as much
        // height as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        contentField = findViewById(R.id.contentField);

        titleField = findViewById(R.id.titleField);

        ImageView dismissIcon = findViewById(R.id.dismissIcon);

        // Field names and view ids differ. The checkbox comes from colorCheckBox, the password
        // layout and input from titleLayout and titleInput, and the save button from scriptButton.
        protectCheckBox = findViewById(R.id.colorCheckBox);

        passwordLayout = findViewById(R.id.titleLayout);

        passwordInput = findViewById(R.id.titleInput);

        saveButton = findViewById(R.id.scriptButton);

        protectCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(0,this));


        // ClickListener indices: 0 is dismiss, 1 to 5 are colour options two to six, and 6 is
        // save.
        dismissIcon.setOnClickListener(new ClickListener(this,0));

        // There are six colour options but five icons. colorOptionOne gets no click listener here,
        // and each later option is looked up together with the icon numbered one below it.
        colorOptionOne = findViewById(R.id.colorOptionOne);
        colorOptionTwo = findViewById(R.id.colorOptionTwo);
        colorIconOne = findViewById(R.id.colorIconOne);
        colorOptionTwo.setOnClickListener(new ClickListener(this,1));

        colorOptionThree = findViewById(R.id.colorOptionThree);
        colorIconTwo = findViewById(R.id.colorIconTwo);
        colorOptionThree.setOnClickListener(new ClickListener(this,2));

        colorOptionFour = findViewById(R.id.colorOptionFour);
        colorIconThree = findViewById(R.id.colorIconThree);
        colorOptionFour.setOnClickListener(new ClickListener(this,3));

        colorOptionFive = findViewById(R.id.colorOptionFive);
        colorIconFour = findViewById(R.id.colorIconFour);
        colorOptionFive.setOnClickListener(new ClickListener(this,4));

        colorOptionSix = findViewById(R.id.colorOptionSix);
        colorIconFive = findViewById(R.id.colorIconFive);
        colorOptionSix.setOnClickListener(new ClickListener(this,5));

        saveButton.setOnClickListener(new ClickListener(this,6));
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a type exactly equal to text/plain fills the body. Any other
        // action or type, or a missing EXTRA_TEXT, leaves the field as inflated. The title is
        // never prefilled.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    // Update UI to reflect text being shared
                    contentField.setText(sharedText);
                }
            }
        }

    }

}
