package com.jalrorel.sho;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.fragments.TeacherInformation;
import com.jalrorel.utilities.MyIntents;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one teacher: name and picture at the top, the TeacherInformation fragment below, and a
 * send button for reaching the teacher. Requires an int "teacherID" extra.
 */
public class TeacherActivity extends AppCompatActivity {

    /**
     * Read by TeacherInformation in onCreateView, which slides it while the details scroll. It is
     * assigned in onCreate, before the fragment creates its view.
     */
    public FloatingActionButton sendButton;

    ImageView teacherPic;
    TextView teacherName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(App.getNewFont(4));
        title.setText(R.string.teacher_title);

        teacherPic = findViewById(R.id.teacher_pic);
        teacherName = findViewById(R.id.teacher_name);
        teacherName.setTypeface(App.getNewFont(5));
        // Hidden in the layout until setTeacherInfo knows a way to reach the teacher.
        sendButton = findViewById(R.id.send_button);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            int teacherID = getIntent().getExtras().getInt("teacherID");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.teacher_container, TeacherInformation.newInstance(teacherID))
                    .commit();
        }
    }

    /**
     * Called by TeacherInformation with the loaded details. Empty values stand for missing ones.
     */
    public void setTeacherInfo(final String firstName, final String lastName, final String pic,
                               String phone, String email, String telegramId) {
        teacherName.setText(firstName + " " + lastName);

        // Picasso rejects an empty path, and the full-size screen would load the same path.
        if (pic != null && !pic.isEmpty()) {
            Picasso.with(this).load(pic).into(teacherPic);
            teacherPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherActivity.this, TeacherPicutreActivity.class);
                    intent.putExtra("pic", pic);
                    intent.putExtra("name", firstName);
                    intent.putExtra("family", lastName);
                    startActivity(intent);
                }
            });
        }

        initSendButton(phone, email, telegramId);
    }

    /**
     * The button lists the ways the teacher can be reached, in the order Telegram, SMS, call, email,
     * and opens the chosen one. With none it stays hidden.
     */
    private void initSendButton(final String phone, final String email, final String telegramId) {
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        if (telegramId != null && !telegramId.isEmpty()) {
            labels.add(getString(R.string.teacher_send_telegram));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    MyIntents.openWebpage(TeacherActivity.this, "https://t.me/" + telegramId);
                }
            });
        }
        if (phone != null && !phone.isEmpty()) {
            labels.add(getString(R.string.teacher_send_sms));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    MyIntents.smsNumber(TeacherActivity.this, phone, "");
                }
            });
            labels.add(getString(R.string.teacher_send_call));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    MyIntents.dialNumber(TeacherActivity.this, phone);
                }
            });
        }
        if (email != null && !email.isEmpty()) {
            labels.add(getString(R.string.teacher_send_email));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                }
            });
        }

        if (labels.isEmpty()) {
            sendButton.setVisibility(View.GONE);
            return;
        }
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(TeacherActivity.this)
                        .setTitle(R.string.teacher_send_title)
                        .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                actions.get(which).run();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
