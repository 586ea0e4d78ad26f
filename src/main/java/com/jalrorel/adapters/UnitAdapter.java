package com.jalrorel.adapters;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrorel.downloader.DownloadService;
import com.jalrorel.downloader.Downloader;
import com.jalrorel.fragments.DownloadStreamVideo;
import com.jalrorel.fragments.YesNoDialog;
import com.jalrorel.pagemodels.unit.Result;
import com.jalrorel.pagemodels.unit.UnitSet;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.Convert;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.DatabaseFunctions;
import com.jalrorel.utilities.DatabaseHandler;
import com.jalrorel.utilities.MyIntents;
import com.jalrorel.utilities.UtilityFunction;
import com.jalrorel.utilities.UtilityFunction.TYPE;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import static com.jalrorel.utilities.UtilityFunction.StartResume.RESUME;
import static com.jalrorel.utilities.UtilityFunction.StartResume.START;
import static com.jalrorel.utilities.UtilityFunction.TYPE.PDF;
import static com.jalrorel.utilities.UtilityFunction.TYPE.VIDEO;
import static com.jalrorel.utilities.UtilityFunction.TYPE.VOICE;

/**
 * Class that adapts all courses data to the RecyclerView
 * <p>
 * Implements Observer it will be updated when something is observed in {@link DownloadService} class
 * in order to update the view of a certain item in the Adapter
 *
 */

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.MainViewHolder> implements
        Observer {
    private Context thisCntx;
    private Result chapter;
    private FragmentManager thisFM;
    private static final int TYPE_EXAM = 0;
    private static final int TYPE_UNIT = 1;

    /**
     * fm is kept for the video download dialog. cntx is used for inflating, for resources and for
     * main-thread posting.
     */
    public UnitAdapter(Result chapter, Context cntx, FragmentManager fm) {
        this.chapter = chapter;
        thisCntx = cntx;
        this.thisFM = fm;

    }

    /**
     * View type check and it MUST override
     *
     * @param pos position of the item
     *
     * @return the item type that is exam or regular unit
     */
    @Override
    public int getItemViewType(int pos) {
        // A unit that carries an exam is drawn with the exam layout. Every other unit uses the
        // full unit layout.
        if (chapter.getUnitSet().get(pos).getExam() != null) {
            return TYPE_EXAM;
        } else {
            return TYPE_UNIT;
        }
    }

    /**
     * @required to override
     */
    @Override
    public int getItemCount() {
        return chapter.getUnitSet().size();
    }


    /**
     * View holder pattern to inflate each item
     *
     * @required to override
     */
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_EXAM) {
            View examView = LayoutInflater.from(thisCntx).inflate(R.layout.item_list_exam, parent, false);
            return new UnitExamViewHolder(examView);
        }
        View itemView = LayoutInflater.from(thisCntx).inflate(R.layout.item_list_unit, parent, false);
        return new MainUnitViewHolder(itemView);

    }

    /**
     * Bind the each component of a template with the real data
     * <p>
     * Supports two different views that is left over view  of Exams for an specific
     * chapter and the full view that is the default of a Unit Item.
     */
    @Override
    public void onBindViewHolder(final MainViewHolder vholder, final int pos) {
        if (vholder.getItemViewType() == TYPE_EXAM) {
            UnitExamViewHolder uevh = (UnitExamViewHolder) vholder;
            // The question count and the 1-based number are shown in Persian digits. For example,
            // position 0 is titled "1. " followed by the name in Persian digits.
            uevh.Questions.setText("تعداد سوال : " + Convert.toPersian(chapter.getUnitSet().get(pos).getQuestion_count()));
            uevh.unitTitle.setText(Convert.toPersian(pos + 1) + ". " + chapter.getUnitSet().get(pos).getName());
            uevh.unitTitle.setTypeface(App.getNewFont(3));

        } else {
            final MainUnitViewHolder muvh = (MainUnitViewHolder) vholder;
            checkUnitVisibility(pos, muvh);
            CheckUnitFeatures(pos, muvh);
        }

    }

    /**
     * Show and hide of a Unit item by a default animation
     *
     * @param position item's position
     * @param muvh     a Holder that is needed to get user's action for showing the views
     */
    private void checkUnitVisibility(final int position, final MainUnitViewHolder muvh) {
        // This is read at bind time and captured by the click listener below.
        final boolean isExpanded = chapter.getUnitSet().get(position).isExpanded();

        muvh.detail.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        muvh.unitTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the model rather than on the view, so the next bind
                // reapplies it. isExpanded is the value captured at bind time, so every click must
                // be followed by a rebind to keep the listener in step.
                chapter.getUnitSet().get(position).setExpanded(!isExpanded);

                Log.d("unit animation", position + " fade out");
                // Collapsing fades the detail first and hides it only when the animation ends.
                // Expanding skips the animation and rebinds at once, which makes the detail
                // visible.
                if (isExpanded) {
                    // The detail fades from full opacity to 0.15 over 200 ms before it is set to
                    // GONE.
                    final Animation fadeOut = new AlphaAnimation(1, 0.15F);
                    fadeOut.setDuration(200L);
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            muvh.detail.setVisibility(View.GONE);
                            // This rebinds the row with the flag already flipped, so the bind also
                            // leaves the detail GONE.
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    muvh.detail.startAnimation(fadeOut);


                } else {
                    notifyItemChanged(position);
                }
            }
        });


    }


    /**
     * Add the data that is available for each item
     *
     * @param pos  item position
     * @param muvh Unit's holder to get the needed data for each component
     */
    private void CheckUnitFeatures(int pos, MainUnitViewHolder muvh) {


        int id = chapter.getUnitSet().get(pos).getId();
        int chapter_id = chapter.getId();
        int course_id = chapter.getCourse().getId();
        String unitName = chapter.getUnitSet().get(pos).getName();
        String courseTeacherName = chapter.getCourse().getTeacher().getFirstName() + " " +
                chapter.getCourse().getTeacher().getLastName();
        String videoURL = chapter.getUnitSet().get(pos).getVideo_url();


        muvh.unitTitle.setText(Convert.toPersian(pos + 1) + ". " + chapter.getUnitSet().get(pos).getName());
        muvh.unitTitle.setTypeface(App.getNewFont(3));

        // Sizes are shown in Persian digits next to the MB label.
        muvh.videoSize.setText(Convert.toPersian(chapter.getUnitSet().get(pos).getVideoSize()));
        muvh.voiceSize.setText(Convert.toPersian(chapter.getUnitSet().get(pos).getVoiceSize()));
        muvh.pdfSize.setText(Convert.toPersian(chapter.getUnitSet().get(pos).getPdfSize()));


        setTypeface(muvh.videoSize, muvh.videoMB);
        setTypeface(muvh.pdfSize, muvh.pdfMB);
        setTypeface(muvh.voiceSize, muvh.voiceMB);


        // Only video gets videoURL. Voice and PDF pass null, because the URL is used only by the
        // video download dialog.
        features(chapter.getUnitSet().get(pos).getVideo(), id,
                chapter.getUnitSet().get(pos).getVideoSize(), VIDEO, muvh.videoIcon,
                R.drawable.video_ic, R.drawable.no_video, muvh.videoSize, muvh.videoMB, muvh.videoStop
                , muvh.videoCheck, muvh.videoLayout, muvh.videoBar, unitName,
                chapter.getName(), chapter_id, chapter.getCourse().getName(),
                course_id, courseTeacherName, thisCntx, videoURL);


        features(chapter.getUnitSet().get(pos).getVoice(), id,
                chapter.getUnitSet().get(pos).getVoiceSize(), VOICE, muvh.VoiceIcon,
                R.drawable.ic_voice, R.drawable.no_voice, muvh.voiceSize, muvh.voiceMB, muvh.voiceStop
                , muvh.VoiceCheck, muvh.voiceLayout, muvh.voiceBar, unitName,
                chapter.getName(), chapter_id, chapter.getCourse().getName(),
                course_id, courseTeacherName, thisCntx, null);


        features(chapter.getUnitSet().get(pos).getPdf(), id,
                chapter.getUnitSet().get(pos).getPdfSize(), PDF, muvh.PdfICON,
                R.drawable.ic_action_pdf, R.drawable.no_pdf, muvh.pdfSize, muvh.pdfMB, muvh.pdfStop
                , muvh.PdfCheck, muvh.pdfLayout, muvh.pdfBar, unitName,
                chapter.getName(), chapter_id, chapter.getCourse().getName(),
                course_id, courseTeacherName, thisCntx, null);

    }


    /**
     * Change the font of a feature's textview
     */
    private void setTypeface(TextView textSize, TextView textMB) {
        textSize.setTypeface(App.getNewFont(2));
        textMB.setTypeface(App.getNewFont(3));

    }

    /**
     * The main method for showing each Feature
     *
     * @param url
     * @param id
     * @param intSize          video,voice or pdf size
     * @param type             either video,voice or pdf
     * @param iconImage        the image for each type
     * @param ic               icon picture
     * @param no_ic            disabled icon
     * @param textSize         the text view for showing number like video size
     * @param textMB           text for showing MB string
     * @param imageStop        the icon that show you downloading is started
     * @param imageCheck       shows the feature is downloaded
     * @param layout           the layout
     * @param textBar          the line that is under each feature to make a split line between features
     * @param unitName
     * @param chapterName
     * @param chapterID
     * @param courseName
     * @param courseID
     * @param teacherName
     * @param context
     * @param videoURL         the video url instead thumbnail url that is used in the adaptor
     */
    private void features(String url, final int id, Integer intSize, UtilityFunction.TYPE type,
                          ImageView iconImage,
                          int ic,
                          int no_ic, final TextView textSize,
                          final TextView textMB,
                          ImageView imageStop,
                          final ImageView imageCheck,
                          final LinearLayout layout,
                          final TextView textBar,
                          final String unitName,
                          final String chapterName,
                          final int chapterID,
                          final String courseName,
                          final int courseID,
                          final String teacherName,
                          final Context context,
                          String videoURL) {
        // A final copy of type is kept for the anonymous listeners below.
        final TYPE finalType = type;
        // A recycled holder may still carry another unit's delete listener. Only a file on disk
        // sets the long press again below.
        layout.setOnLongClickListener(null);
        layout.setLongClickable(false);

        // url must not be null, or this throws a NullPointerException. An empty string means the
        // unit has no file of this type.
        if (!url.equals("")) {
            // A file already on disk takes precedence over any service status. The status matters
            // only when the file is missing: -1 is a stopped download, -2 one never started, -3
            // one not yet reporting progress, and any other value is taken as a percentage.
            final int percent = DownloadService.getStatus(id, finalType);
            iconImage.setImageResource(ic);
            // Undoes isNull's grey on a recycled holder with the layout's own colors.
            textMB.setTextColor(thisCntx.getResources().getColor(R.color.black));
            textSize.setTextColor(thisCntx.getResources().getColor(R.color.black));
            textBar.setBackgroundColor(thisCntx.getResources().getColor(R.color.colorprimary));
            boolean doesExist;
            // Whether the file exists on disk is checked separately for each type, keyed by the
            // unit id.
            if (finalType == VOICE) {
                doesExist = MyIntents.isVoiceExist(context, id);
            } else if (finalType == PDF) {
                doesExist = MyIntents.isPDFExist(context, id);
            } else {
                doesExist = MyIntents.isVideoExist(context, id);
            }
            // Tapping the row opens the file and a long press offers deletion.
            if (doesExist) {
                Exists(textMB, imageStop, imageCheck, layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalType == VOICE) {
                            MyIntents.openVoice(context, id);
                        } else if (finalType == PDF) {
                            MyIntents.openPDF(context, id);
                        } else {
                            MyIntents.openVideo(context, id, unitName);
                        }
                    }
                });
                layout.setLongClickable(true);
                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        deleteFile(context, id, finalType);
                        // Disables further long presses until the next bind runs
                        // setLongClickable(true) again. If the user answers "no", the row stays
                        // without a long press until it is rebound.
                        layout.setLongClickable(false);
                        return true;
                    }
                });
            } else {
                //***************RESUME************
                if (percent == -1) {
                    // In the resume state notDownloading replaces the size with the
                    // stopped-download text.
                    notDownloading(textMB, textSize, imageCheck, imageStop, Convert.toPersian(intSize), RESUME);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Video downloads go through a dialog shown with the adapter's
                            // FragmentManager. Voice and PDF downloads start straight away with
                            // the same command string.
                            if (finalType == VIDEO) {
                                initDownloadDialog(unitName, url, id, chapterID, courseID, thisFM, "resume",
                                        chapter.getName(), chapter.getCourse().getName(), teacherName, videoURL);
                            } else {
                                Downloader.downloadIt(context, url, unitName, finalType, id, "resume", chapterName, chapterID,
                                        courseName, courseID, teacherName);
                            }

                        }
                    });
                    //***************START************
                } else if (percent == -2) {
                    notDownloading(textMB, textSize, imageCheck, imageStop, Convert.toPersian(intSize), START);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (finalType == VIDEO) {
                                initDownloadDialog(unitName, url, id, chapterID, courseID, thisFM, "start",
                                        chapter.getName(), chapter.getCourse().getName(), teacherName, videoURL);
                            } else {
                                Downloader.downloadIt(context, url, unitName, finalType, id, "start", chapterName, chapterID,
                                        courseName, courseID, teacherName);
                            }


                        }
                    });
                } else if (percent == -3) {
                    // In this state the row is not clickable, so nothing can be started or stopped
                    // from it.
                    readyForDownload(textMB, textSize, imageStop, imageCheck, layout);


                } else {
                    downloading(textMB, textSize, imageStop, percent, imageCheck);
                    // While a percentage is shown, a tap stops the download instead of starting
                    // one.
                    removeDownloadOnClick(layout, id, finalType);

                }
            }


        } else {
            iconImage.setImageResource(no_ic);
            // Clearing clickable after a recycled holder may have received a listener keeps that
            // old listener from firing.
            layout.setClickable(false);
            isNull(textMB, textSize, textBar, imageCheck);
        }

    }

    /**
     * Shows the in-progress text without a number and hides both the check and the stop icons.
     */
    private void readyForDownload(TextView textMB, TextView textSize, ImageView imageStop,
                                  ImageView imageCheck, LinearLayout layout) {

        imageCheck.setVisibility(View.GONE);
        textMB.setText(" در حال دانلود ");
        imageStop.setVisibility(View.GONE);
        textSize.setText("");
        layout.setClickable(false);

    }

    /**
     * Removes the task from the service that has started before ( like a stop button for downloading )
     *
     * @param layout
     * @param id     the feature id
     * @param type   type of service, like video,voice,...
     */
    private void removeDownloadOnClick(LinearLayout layout, final int id, final TYPE type) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the pause, every row is redrawn so the status returned by the service can
                // be shown.
                Downloader.pauseIt(thisCntx, id, type);
                notifyDataSetChanged();
            }
        });
    }

    private void notDownloading(TextView textMB, TextView textSize, ImageView imageCheck, ImageView imageStop,
                                String sizeNum, UtilityFunction.StartResume sr) {
        imageCheck.setVisibility(View.GONE);
        // START shows the size in MB. RESUME shows the stopped-download text in place of the size.
        if (sr == START) {
            textMB.setText(" MB");
            textSize.setText(sizeNum);

        } else {
            textMB.setText("دانلود متوقف شده");
            textSize.setText("");


        }
        imageStop.setVisibility(View.GONE);
    }

    /**
     * Greys out the label, the size and the separator bar of a feature the unit does not have.
     */
    private void isNull(TextView textMB, TextView sizeNum, TextView Bar, ImageView imageCheck) {
        textMB.setTextColor(thisCntx.getResources().getColor(R.color.black_unit_highlight));
        textMB.setText(" MB");
        sizeNum.setTextColor(thisCntx.getResources().getColor(R.color.black_unit_highlight));
        Bar.setBackgroundColor(thisCntx.getResources().getColor(R.color.black_unit_highlight));
        imageCheck.setVisibility(View.GONE);
    }

    /**
     * Shows the check icon and keeps the row clickable so the downloaded file can be opened.
     */
    private void Exists(TextView textMB, ImageView imageStop, ImageView imageCheck, LinearLayout layout) {
        imageCheck.setVisibility(View.VISIBLE);
        imageStop.setVisibility(View.GONE);
        layout.setClickable(true);
        textMB.setText(" MB");
    }

    /**
     * Shows the percentage in Persian digits followed by "%", with the stop icon visible.
     */
    private void downloading(TextView textMB, TextView textSize, ImageView imageStop, int percent, ImageView imageCheck) {
        textSize.setText(Convert.toPersian(percent));
        textMB.setText(" %");
        imageStop.setVisibility(View.VISIBLE);
        imageCheck.setVisibility(View.GONE);
    }

    /**
     * Opens up a dialog that ask from user you want the download limited
     *
     * @param unitName    name of download feature
     * @param videoID     feature Id
     * @param unitID      unit ID
     * @param chapterID   chapter ID
     * @param courseID    course ID
     * @param fm          fragment manager is needed for the fragment to work
     * @param command     the command that explain you want download start or resume
     * @param chapterName
     * @param courseName
     * @param courseTeacherName
     * @param videoURL
     */
    private void initDownloadDialog(String unitName, String videoID, int unitID, int chapterID, int courseID, FragmentManager fm, String command,
                                    String chapterName, String courseName, String courseTeacherName, String videoURL) {
        // videoID receives the feature's URL from features, and command is either "start" or
        // "resume".
        DownloadStreamVideo dialogFragment = DownloadStreamVideo.newInstance(unitName, videoID, unitID
                , chapterID, courseID, command, chapterName, courseName, courseTeacherName, videoURL);
        dialogFragment.show(fm, "s");

    }

    /**
     * Update the observable interface, when download service finished or updated a task
     * it will update the corresponding item's image path or new downloaded task
     *
     * @param observable
     * @param data
     */

    @Override
    public void update(Observable observable, Object data) {
        // update may be called from the download service's thread. RecyclerView notifications must
        // run on the main thread, so the work is posted to the context's main looper.
        Handler handler = new Handler(thisCntx.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // An empty list of ids refreshes nothing.
                if (DownloadService.getListNum().size() > 0) {
                    List<Integer> listNumber = DownloadService.getListNum();
                    // Every unit is compared with every reported id. Only the rows whose id
                    // matches are rebound.
                    for (UnitSet us : chapter.getUnitSet()) {

                        for (int id : listNumber) {
                            Log.d("download equal", String.valueOf(id));
                            if (id == us.getId()) {
                                // indexOf gives the first unit equal to us, and that row is the
                                // one refreshed.
                                notifyItemChanged(chapter.getUnitSet().indexOf(us));
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Deletes the file that is previously downloaded
     * Activates an interface {@link YesNoDialog}
     *
     * @param context started context
     * @param unitId  Id of the unit
     * @param type    type of feature THAT IS Video, Voice or PDF
     */
    private void deleteFile(final Context context, final int unitId, final UtilityFunction.TYPE type) {
        YesNoDialog yesNoDialog = new YesNoDialog();
        YesNoDialog.YesInterface yesInterface = new YesNoDialog.YesInterface() {
            @Override
            public void yesFunction() {
                boolean result = false;
                // There is no default case, so any other type leaves result false and shows the
                // error toast.
                switch (type) {
                    case VIDEO:
                        result = MyIntents.deleteVideo(context, unitId);
                        break;
                    case VOICE:
                        result = MyIntents.deleteVoice(context, unitId);
                        break;
                    case PDF:
                        result = MyIntents.deletePDF(context, unitId);
                        break;
                }
                if (result) {
                    CustomToast.makeToast("با موفقیت حذف شد.");
                    // The database entry is removed only after the file was deleted, and only if
                    // the database file exists.
                    if (DatabaseFunctions.doesDatabaseExist(thisCntx)) {
                        DatabaseHandler db = new DatabaseHandler(thisCntx);
                        db.removeType(unitId, type);
                    }
                    // Rebinding all rows makes the deleted feature show its not-downloaded state.
                    notifyDataSetChanged();
                } else {
                    CustomToast.makeToast("خطا رخ داده است.");

                }

            }
        };
        YesNoDialog.NoInterface noInterface = new YesNoDialog.NoInterface() {
            @Override
            public void noFunction() {

            }

        };
        yesNoDialog.setTitleText("واقعا میخوای این فایل رو پاک کنی؟");
        yesNoDialog.setYesText("بله");
        yesNoDialog.setNoText("بیخیال");
        yesNoDialog.setInterfaces(yesInterface, noInterface);
        // context must be an AppCompatActivity, or this cast throws a ClassCastException.
        yesNoDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "deleteDialog");
    }


    /**
     * Common base type so that one adapter can hold both unit and exam holders. Its click handler
     * does nothing.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MainViewHolder(View v) {
            super(v);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public class MainUnitViewHolder extends MainViewHolder {
        ImageView VoiceIcon;
        ImageView VoiceCheck;
        TextView voiceSize;
        ImageView PdfICON;
        ImageView PdfCheck;
        TextView pdfSize;
        ImageView videoIcon;
        ImageView videoCheck;
        TextView videoSize, unitTitle;
        LinearLayout videoLayout;
        LinearLayout voiceLayout;
        LinearLayout pdfLayout;
        TextView videoBar, pdfBar, voiceBar;
        TextView pdfMB;
        TextView videoMB;
        TextView voiceMB;
        ImageView videoStop, pdfStop, voiceStop;
        LinearLayout detail;

        /**
         * Binds every view of item_list_unit that the unit row uses. An id missing from the layout
         * leaves its field null.
         */
        public MainUnitViewHolder(View v) {
            super(v);
            VoiceIcon = v.findViewById(R.id.voiceIcon);
            VoiceCheck = v.findViewById(R.id.tickVoiceIcon);
            voiceSize = v.findViewById(R.id.voiceSize);
            PdfICON = v.findViewById(R.id.PDFIcon);
            PdfCheck = v.findViewById(R.id.tickPDFIcon);
            pdfSize = v.findViewById(R.id.PDFSize);
            videoIcon = v.findViewById(R.id.videoIcon);
            videoCheck = v.findViewById(R.id.tickVideoIcon);
            videoSize = v.findViewById(R.id.videoSize);
            videoLayout = v.findViewById(R.id.videoLayout);
            voiceLayout = v.findViewById(R.id.voiceLayout);
            pdfLayout = v.findViewById(R.id.pdfLayout);
            unitTitle = v.findViewById(R.id.unitTitle);
            videoBar = v.findViewById(R.id.videoBar);
            pdfBar = v.findViewById(R.id.pdfBar);
            voiceBar = v.findViewById(R.id.voiceBar);
            pdfMB = v.findViewById(R.id.pdfMB);
            videoMB = v.findViewById(R.id.videoMB);
            voiceMB = v.findViewById(R.id.voiceMB);
            videoStop = v.findViewById(R.id.videoStop);
            pdfStop = v.findViewById(R.id.pdfStop);
            voiceStop = v.findViewById(R.id.voiceStop);
            detail = v.findViewById(R.id.detail);

        }
    }


    /**
     * Holder for exam rows, which show only the title and the question count.
     */
    public class UnitExamViewHolder extends MainViewHolder {

        TextView Questions, unitTitle;

        public UnitExamViewHolder(View v) {
            super(v);
            Questions = v.findViewById(R.id.question_number);
            unitTitle = v.findViewById(R.id.unitTitle);
        }
    }
}
