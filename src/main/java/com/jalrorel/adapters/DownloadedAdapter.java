/*
 * Shows downloaded files in a RecyclerView as one flat list in which header entries (course and
 * teacher) sit among download entries, and each model's isHeader flag decides which kind a row is.
 * onCreateViewHolder inflates one of two layouts for that kind, and onBindViewHolder casts the
 * holder back and fills it through setHeaderParameters or setDownloadParameters. A download row
 * has a type icon that opens the file through MyIntents and a delete icon that goes through a
 * confirmation dialog in deleteFile. The context given to the constructor is used for inflation,
 * intents and dialogs and is cast to AppCompatActivity, so it must be one.
 */
package com.jalrorel.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorel.fragments.YesNoDialog;
import com.jalrorel.pagemodels.downloadManager.DownloadedModel;
import com.jalrorel.sho.App;
import com.jalrorel.sho.DownloadedActivity;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.DatabaseHandler;
import com.jalrorel.utilities.MyIntents;
import com.jalrorel.utilities.UtilityFunction;

import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.MainViewHolder> {
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_DOWNLOAD = 1;
    /**
     * Used by every bind and click path; after a successful delete the yes callback starts
     * DownloadedActivity from it and finishes it as an activity.
     */
    Context thisCntx;
    /**
     * Kept in the order given: RecyclerView position i is content.get(i), for header and download
     * entries alike.
     */
    List<DownloadedModel> content;

    public DownloadedAdapter(List<DownloadedModel> content, Context cntx){
        this.content=content;
        thisCntx=cntx;
    }

    @Override
    public int getItemViewType (int pos) {
        // A header model gives TYPE_HEADER (0) and any other model gives TYPE_DOWNLOAD (1);
        // onCreateViewHolder and onBindViewHolder rely on this same split.
        return (content.get(pos).isHeader() ? TYPE_HEADER : TYPE_DOWNLOAD);
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder holder;
        // Any viewType other than TYPE_DOWNLOAD gets the header layout.
        if(viewType==TYPE_DOWNLOAD) {
            View itemView = LayoutInflater.from(thisCntx).inflate(R.layout.item_list_downloaded, parent, false);
            holder = new DownloadViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(thisCntx).inflate(R.layout.item_header_downloaded, parent, false);
            holder = new HeaderViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The check uses the holder's own view type rather than the model, so the cast matches the
        // class that onCreateViewHolder built for that type.
        if(holder.getItemViewType()==TYPE_HEADER){
            HeaderViewHolder hvh = (HeaderViewHolder) holder;
            setHeaderParameters(hvh,position);
        } else {
            DownloadViewHolder dvh = (DownloadViewHolder) holder;
            setDownloadParameters(dvh, position);
        }
    }

    private void setDownloadParameters(DownloadViewHolder dvh, final int position) {
        dvh.unit_title.setText(content.get(position).getUnit_title());
        dvh.unit_title.setTypeface(App.getNewFont(3));
        dvh.chapter_title.setText(content.get(position).getChapter());
        dvh.chapter_title.setTypeface(App.getNewFont(4));
        // Read at bind time and captured by both click listeners below.
        final int unitId = content.get(position).getUnit_id();

        // Picks the icon from the download type; the same three types decide what the type icon
        // opens on click.
        switch (content.get(position).getType()){
            case VIDEO:
                dvh.type_image.setImageResource(R.drawable.video_ic);
                break;
            case PDF:
                dvh.type_image.setImageResource(R.drawable.ic_action_pdf);
                break;
            case VOICE:
                dvh.type_image.setImageResource(R.drawable.ic_voice);
                break;
        }

        dvh.type_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The type is looked up again from content at click time, using the bound
                // position.
                switch (content.get(position).getType()) {
                    case VIDEO:
                        MyIntents.openVideo(thisCntx,unitId,content.get(position).getUnit_title());
                        break;
                    case PDF:
                        MyIntents.openPDF(thisCntx,unitId);
                        break;
                    case VOICE:
                        MyIntents.openVoice(thisCntx,unitId);
                        break;
                }
            }
        });

        dvh.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted here: deleteFile first shows a yes/no dialog, and only its
                // yes branch touches files.
                deleteFile(thisCntx,unitId,content.get(position).getType(),position);
            }
        });
    }

    private void setHeaderParameters(HeaderViewHolder hvh, int position) {
        hvh.course.setText(content.get(position).getCourse());
        hvh.course.setTypeface(App.getNewFont(4));
        hvh.teacher.setText(content.get(position).getTeacher());
        hvh.teacher.setTypeface(App.getNewFont(3));
    }

    /**
     * Builds and shows a confirmation dialog whose yes callback deletes the file of the given type
     * for unitId.
     */
    private void deleteFile(final Context context, final int unitId, final UtilityFunction.TYPE type, final int position) {
        YesNoDialog yesNoDialog = new YesNoDialog();
        YesNoDialog.YesInterface yesInterface = new YesNoDialog.YesInterface() {
            @Override
            public void yesFunction() {

                // Stays false for any type other than VIDEO, PDF or VOICE, and false leads to the
                // error toast.
                boolean result=false;
                switch (type){
                    case VIDEO:
                        result=MyIntents.deleteVideo(context, unitId);
                        break;
                    case PDF:
                        result=MyIntents.deletePDF(context, unitId);
                        break;
                    case VOICE:
                        result=MyIntents.deleteVoice(context, unitId);
                        break;
                }
                // The database entry is removed only after MyIntents reports the file deleted, so
                // a failed deletion leaves the record in place.
                if(result) {
                    CustomToast.makeToast("با موفقیت حذف شد.");
                    DatabaseHandler databaseHandler=new DatabaseHandler(thisCntx);
                    databaseHandler.removeType(unitId,type);
                    // The list is rebuilt by restarting DownloadedActivity and finishing the
                    // current one, not by notifying the adapter.
                    thisCntx.startActivity(new Intent(thisCntx, DownloadedActivity.class));
                    ((AppCompatActivity) thisCntx).finish();
                }
                else
                    CustomToast.makeToast("خطا رخ داده است.");
            }
        };
        // The no callback does nothing, so declining leaves the file and database untouched.
        YesNoDialog.NoInterface noInterface = new YesNoDialog.NoInterface() {
            @Override
            public void noFunction() {
            }
        };
        yesNoDialog.setTitleText("واقعا میخوای این فایل رو پاک کنی؟");
        yesNoDialog.setYesText("بله");
        yesNoDialog.setNoText("بیخیال");

        yesNoDialog.setInterfaces(yesInterface,noInterface);
        // Shown under the tag "deleteDialog" through the activity's support fragment manager,
        // which needs the context to be an AppCompatActivity for this cast.
        yesNoDialog.show(((AppCompatActivity)context).getSupportFragmentManager(),"deleteDialog");
    }

    /**
     * Shared base type, so the adapter's generic parameter covers both row holders.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }
    }

    public class DownloadViewHolder extends MainViewHolder {
        private TextView unit_title;
        private TextView chapter_title;
        private ImageView type_image;
        private ImageView delete_image;

        /**
         * Finds the two title views and the two clickable icons once, so binding only sets text,
         * fonts, icons and listeners.
         */
        public DownloadViewHolder(View v) {
            super(v);
            unit_title = v.findViewById(R.id.unit_title);
            chapter_title = v.findViewById(R.id.chapter_title);
            type_image = v.findViewById(R.id.type_image);
            delete_image = v.findViewById(R.id.delete_image);
        }
    }

    public class HeaderViewHolder extends MainViewHolder {
        protected TextView course;
        protected TextView teacher;

        /**
         * Header row holder that caches the course and teacher text views.
         */
        public HeaderViewHolder(View v) {
            super(v);
            course = v.findViewById(R.id.course_text);
            teacher = v.findViewById(R.id.teacher_text);
        }
    }
}
