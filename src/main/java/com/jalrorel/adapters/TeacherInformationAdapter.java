/*
 * Shows a teacher's profile from a single Result as one card in a RecyclerView. onCreateViewHolder
 * inflates card_teacher_information, and TeacherInformationVH finds the label and value TextViews.
 * onBindViewHolder gives every label one font and every value another, then fills in the values.
 * Plain fields go through setTextForViews, which shows a placeholder for missing text, while the
 * background and description are rendered as HTML.
 */
package com.jalrorel.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrorel.pagemodels.teacher.Result;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;

public class TeacherInformationAdapter extends RecyclerView.Adapter<TeacherInformationAdapter.TeacherInformationVH> {
    /**
     * The one record that every bind reads; getItemCount limits the list to a single card built
     * from it.
     */
    Result result;


    public TeacherInformationAdapter(Result result) {
        this.result = result;
    }

    @Override
    public TeacherInformationVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_teacher_information, viewGroup, false);

        return new TeacherInformationVH(itemView);
    }

    @Override
    public void onBindViewHolder(TeacherInformationVH teacherInformationVH, int i) {
        // Throughout this method, labels (the t-prefixed views) use font 4 and values use font 3.
        teacherInformationVH.tCity.setTypeface(App.getNewFont(4));
        teacherInformationVH.city.setTypeface(App.getNewFont(3));
        // The separator is always part of this string, so it is never empty or null and the "---"
        // placeholder never appears here; a null part is written as the word null.
        setTextForViews(teacherInformationVH.city, result.getProvince() + " / " + result.getCity());
        teacherInformationVH.tCertificate.setTypeface(App.getNewFont(4));
        teacherInformationVH.certificate.setTypeface(App.getNewFont(3));
        setTextForViews(teacherInformationVH.certificate, result.getDegree());
        teacherInformationVH.tUni.setTypeface(App.getNewFont(4));
        teacherInformationVH.uni.setTypeface(App.getNewFont(3));
        setTextForViews(teacherInformationVH.uni, result.getUniversity());
        teacherInformationVH.tField.setTypeface(App.getNewFont(4));
        teacherInformationVH.field.setTypeface(App.getNewFont(3));
        setTextForViews(teacherInformationVH.field, result.getUniField());
        teacherInformationVH.tBack.setTypeface(App.getNewFont(4));
        teacherInformationVH.back.setTypeface(App.getNewFont(3));
        // These two fields bypass setTextForViews, so they get no "---" placeholder; fromHtml
        // turns their markup into styled text.
        teacherInformationVH.back.setText(Html.fromHtml(result.getBackground()));
        teacherInformationVH.tExplain.setTypeface(App.getNewFont(4));
        teacherInformationVH.explain.setTypeface(App.getNewFont(3));
        teacherInformationVH.explain.setText(Html.fromHtml(result.getDesc()));

    }

    @Override
    public int getItemCount() {
        // There is always exactly one item, so the position argument i is ignored in
        // onBindViewHolder.
        return 1;
    }

    public class TeacherInformationVH extends RecyclerView.ViewHolder {

        TextView tSubscribe, subscribe, tCity, city, tCertificate, certificate, tUni, uni, tField, field, tBack, back, tExplain, explain;


        public TeacherInformationVH(View itemView) {
            super(itemView);
            tCity = itemView.findViewById(R.id.t_city);
            city = itemView.findViewById(R.id.city);

            tCertificate = itemView.findViewById(R.id.t_certificate);
            certificate =itemView.findViewById(R.id.certificate);

            tUni = itemView.findViewById(R.id.t_uni);
            uni = itemView.findViewById(R.id.uni);

            tField = itemView.findViewById(R.id.t_field);
            field = itemView.findViewById(R.id.field);

            tBack = itemView.findViewById(R.id.t_back);
            back = itemView.findViewById(R.id.back);

            tExplain = itemView.findViewById(R.id.t_explain);
            explain = itemView.findViewById(R.id.explain);


        }
    }

    /**
     * Writes "---" when text is null or empty and the text itself otherwise. "".equals returns
     * false on null, so checking it first causes no exception. For example, a getDegree() result
     * of "" shows as "---".
     */
    private void setTextForViews(TextView view, String text) {
        if ("".equals(text) || text == null)
            view.setText("---");
        else
            view.setText(text);
    }
}
