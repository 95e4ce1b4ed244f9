/*
 * Lists classes as "Class - name" rows with an icon-font arrow. When a row is tapped, it opens
 * either ViewPTConnectMessages or AssignPTCMessage, sending the class name and its division-map id
 * under the same keys. Which screen opens depends on the boolean passed to the constructor, copied
 * into assignMode for this instance. The same value is also written to the static flag shared by
 * all instances.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.AssignPTCMessage;
import com.sellanex.abclittlepreschool.activity.ViewPTConnectMessages;
import com.sellanex.abclittlepreschool.dlogic.MyClassData;

import java.util.ArrayList;

public class ClassTeacherPTConnectAdpt extends RecyclerView.Adapter<ClassTeacherPTConnectAdpt.ViewHolder>
{
    Context context;
    ArrayList<MyClassData> myClassDatas;
    /**
     * This is static and holds the last constructed adapter's flag. Each instance keeps its own
     * copy in assignMode, which is read when the row is tapped, not when it is bound.
     */
    public static boolean flag;
    /**
     * Fixed at construction, so a later adapter rewriting the static flag can't change where this
     * adapter's rows lead.
     */
    private final boolean assignMode;
    public ClassTeacherPTConnectAdpt(Context context, ArrayList<MyClassData> myClassDatas, boolean flag)
    {
        this.myClassDatas = myClassDatas;
        this.context = context;
        this.flag = flag;
        this.assignMode = flag;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_name_txt;
        public TextView next_btn;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);

            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View) itemView.findViewById(R.id.view_data);
        }
    }
    @Override
    public ClassTeacherPTConnectAdpt.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflate the custom layout
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_homework_view, parent, false);

        // Return a new holder instance
        ClassTeacherPTConnectAdpt.ViewHolder viewHolder = new ClassTeacherPTConnectAdpt.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassTeacherPTConnectAdpt.ViewHolder holder, final int position)
    {
        try {

            final Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            // A class whose name is "2B" is shown as "Class - 2B"; the prefix is not part of the
            // extra sent on tap.
            holder.class_name_txt.setText("Class" + " - " + myClassDatas.get(position).getMyclass());
            holder.class_name_txt.setTypeface(text_font);

            holder.next_btn.setTypeface(font);

            // The listener is replaced on every bind and uses the position captured then to read
            // the list when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // False opens the message list and true opens the assign screen; both branches
                    // send identical extras, so only the target differs.
                    if (!assignMode)
                    {
                        Intent intent = new Intent(context, ViewPTConnectMessages.class);
                        intent.putExtra("standard_name", myClassDatas.get(position).getMyclass());
                        intent.putExtra("std_div_id", myClassDatas.get(position).getStdMapDivId());
                        context.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(context, AssignPTCMessage.class);
                        intent.putExtra("standard_name", myClassDatas.get(position).getMyclass());
                        intent.putExtra("std_div_id", myClassDatas.get(position).getStdMapDivId());
                        context.startActivity(intent);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // A failure anywhere in binding, including font loading, stops the bind and shows the
            // exception message as a short toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        // The count follows the list held by reference, so changes to it show once the adapter is
        // notified.
        return myClassDatas.size();
    }
}
