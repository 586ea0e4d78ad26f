/*
 * Shows a teacher's picture. It reads the picture URL, name and family from the intent extras,
 * records a page view with both analytics libraries using name and family in the screen path, and
 * then has Picasso load the picture into the image view asynchronously.
 */
package com.jalrorel.sho;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import net.jhoobin.amaroidsdk.Amaroid;

import org.piwik.sdk.extra.TrackHelper;

public class TeacherPicutreActivity extends AppCompatActivity {

    ImageView imageView;
    String teacherPicURL;
    String name;
    String family;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_picutre);

        imageView = findViewById(R.id.teacher_pic);
        // The intent must carry extras, since getExtras() is not checked for null.
        teacherPicURL = getIntent().getExtras().getString("pic");
        name = getIntent().getExtras().getString("name");
        family = getIntent().getExtras().getString("family");

        //ANALYTICS SECTION===============================================
        TrackHelper.track()
                .screen("/teacher_pic_activity/" + name + " " + family)
                .title("TeacherPic")
                .with(App.getTracker());

        // The screen path above joins name and family with a space, so a missing value appears as
        // the text null.
        TrackHelper.track().event("TeacherPic", "event")
                .name(App.event).with(App.getTracker());


        Amaroid.getInstance().submitEventPageView(this, "TeacherPic");
        //ANALYTICS SECTION===============================================
        Picasso.with(this).load(teacherPicURL).into(imageView);
    }
}
