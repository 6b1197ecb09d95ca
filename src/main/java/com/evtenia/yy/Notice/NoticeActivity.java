/*
 * Shows a fixed guide as an expandable list whose groups open one at a time, plus a left title-bar
 * button that closes the screen. onCreate registers the activity with the application and then
 * runs initView. initView wires the title bar, the adapter and a group-click handler, and logs an
 * analytics event. lastClick carries the previously clicked group between clicks, so the handler
 * can collapse that group when a different one is opened.
 */
package com.evtenia.yy.Notice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class NoticeActivity extends YYBaseActivity  implements View.OnClickListener{

    private TextView tv_left;
    private TextView barTitle;
    private ExpandableListView mExpandList;
    private long exitTime=0l;
    /**
     * Index of the group clicked last, or -1 before any click. The group-click handler reads it to
     * choose between collapsing the old group and toggling the same one.
     */
    private int lastClick=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        ((YYApplication)getApplication()).addActivity(NoticeActivity.this);
        initView();
    }

    private void initView() {
        tv_left=(TextView) findViewById(R.id.tv_left);
        tv_left.setVisibility(View.VISIBLE);
        barTitle=(TextView) findViewById(R.id.tv_title);
        barTitle.setText("租车指南");

        tv_left.setOnClickListener(NoticeActivity.this);//设置监听器

        mExpandList=(ExpandableListView) findViewById(R.id.Expandlistview);
        // A null indicator hides the list's default expand arrow.
        mExpandList.setGroupIndicator(null);
        NoticeExpandAdpter mExpandAdp=new NoticeExpandAdpter(NoticeActivity.this);
        mExpandList.setAdapter(mExpandAdp);
        mExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // On the very first click there is no earlier group, so the tapped group only
                // expands.
                if(lastClick==-1){
                    mExpandList.expandGroup(groupPosition);
                }

                // Switching groups collapses the old one first. For example, with lastClick 0 and
                // a tap on group 2, group 0 collapses and group 2 expands.
                if(lastClick!=-1&&lastClick!=groupPosition){
                    mExpandList.collapseGroup(lastClick);
                    mExpandList.expandGroup(groupPosition);
                }else if(lastClick==groupPosition){
                    // A repeated tap on the same group toggles it.
                    if(mExpandList.isGroupExpanded(groupPosition)){
                        mExpandList.collapseGroup(groupPosition);
                    }else if(!mExpandList.isGroupExpanded(groupPosition)){
                        mExpandList.expandGroup(groupPosition);
                    }
                }

                lastClick=groupPosition;

                // Returning true marks the click as handled, so the list does not run its own
                // expand or collapse on top of these calls.
                return true;
            }

        });
        MobclickAgent.onEvent(NoticeActivity.this,"open_carinfo");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the left bar button is given this listener, so no other id reaches the switch.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }

    }



}
