/*
 * Shows a thank-you list in a RecyclerView, grouped by release label, followed by one closing tips
 * row. The constructor builds the full list once through getData and keeps it in mData.
 * getItemCount reports one row more than the list holds. onCreateViewHolder inflates the same
 * container layout for every row, and onBindViewHolder either shows that layout's tips view or
 * fills its version label and person rows from mData.
 */
package com.obreno.itodo.aboutpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 致谢页adapter
 */
public class AboutThanksListAdapter extends RecyclerView.Adapter<AboutThanksListAdapter.ThanksViewHolder> {

    /**
     * Context used for every LayoutInflater call, both for the row containers and for the person
     * rows built during binding.
     */
    Context mContext;
    /**
     * Rows are built in list order, so index i here is adapter position i. The extra trailing
     * position has no entry in this list.
     */
    List<ThanksData> mData;

    /**
     * Builds all data synchronously, so the adapter has its full contents before any RecyclerView
     * asks for a count.
     */
    public AboutThanksListAdapter(Context context) {
        this.mContext = context;
        // This is the only place mData is assigned, so the list stays the same for the adapter's
        // lifetime unless other code changes the field.
        mData = getData();
        // At construction no observer is registered yet, so this call triggers no rebinding. The
        // first layout pass reads getItemCount directly.
        notifyDataSetChanged();
    }

    /**
     * There is a single view type, so every row, including the tips row, inflates the same
     * container layout. onBindViewHolder chooses which part of it is visible.
     */
    @NonNull
    @Override
    public ThanksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing parent
        // still lets the inflated root get layout params suited to the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_about_thanks_container, parent, false);
        return new ThanksViewHolder(view);
    }

    /**
     * Binds one adapter position to one recycled holder. Because any holder may have shown a
     * different row before, every branch sets all state it depends on rather than assuming a fresh
     * view.
     */
    @Override
    public void onBindViewHolder(@NonNull ThanksViewHolder holder, int position) {
        // The last position is the tips row, since getItemCount is mData.size() + 1. With the 37
        // entries getData builds, positions 0 to 36 show data and position 37 shows the tips. If
        // mData were empty, position 0 would be the only row and would show the tips.
        if (position == getItemCount() - 1) {
            // Hides the version content so a holder last used for a data row shows only the tips.
            holder.contentContainer.setVisibility(View.GONE);
            holder.tips.setVisibility(View.VISIBLE);
        } else {
            // Both visibilities are reset here too. Without this, a holder recycled from the tips
            // row would keep its content hidden and show the tips text in the middle of the list.
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.tips.setVisibility(View.GONE);
            // This is safe only because the last position was handled above, so position is at
            // most mData.size() - 1 here.
            ThanksData thanksData = mData.get(position);
            holder.thanksVersion.setText(thanksData.version);
            // Clears person rows left over from the last binding of this holder. Without it a
            // recycled holder would append the new rows after the old ones, so a holder bound to
            // three people and then to one would show four rows.
            holder.thanksList.removeAllViews();
            // Adds one child view per person entry, in list order. For the v3.4.2 entry, with
            // three people, this runs three times and thanksList ends with three rows. Entries
            // that repeat the same name are not merged; each becomes its own row.
            for (int j = 0; j < thanksData.personDatas.size(); j++) {
                ThanksPersonData personData = thanksData.personDatas.get(j);
                // Person rows are inflated on every bind, using thanksList for layout params but
                // not attaching them. They are attached explicitly below.
                View personContainer = LayoutInflater.from(mContext).inflate(R.layout.item_about_thanks_person, holder.thanksList, false);
                // The name and thanks text views are looked up in each freshly inflated person
                // row. They cannot be cached in the holder because the number of rows changes from
                // entry to entry.
                TextView name = personContainer.findViewById(R.id.thanks_name);
                name.setText(personData.name);
                TextView thanksFor = personContainer.findViewById(R.id.thanks_for);
                thanksFor.setText(personData.thanksFor);
                // The order of addView calls sets the vertical order of the rows, so the on-screen
                // order matches personDatas.
                holder.thanksList.addView(personContainer);
            }
        }
    }

    /**
     * Counts one row per ThanksData plus the trailing tips row. Adding entries in getData needs no
     * change here or in the last-row check, since both are derived from mData.size().
     */
    @Override
    public int getItemCount() {
        // Never returns less than 1, so the tips row always appears even when mData is empty.
        return mData.size() + 1;
    }

    /**
     * Caches the four views of the shared container layout so each bind avoids repeated
     * findViewById calls on the item root.
     */
    class ThanksViewHolder extends RecyclerView.ViewHolder {

        /**
         * Parent of the version label and the person list. Its visibility is toggled as one unit
         * against the tips view.
         */
        ViewGroup contentContainer;
        TextView thanksVersion;
        /**
         * Typed as LinearLayout because person rows are added to and removed from it at runtime
         * during binding.
         */
        LinearLayout thanksList;
        TextView tips;

        /**
         * Looks up each view id in the inflated item view. Every id must exist in
         * item_about_thanks_container, or the field stays null and the first bind that touches it
         * throws.
         */
        public ThanksViewHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.content_container);
            thanksVersion = itemView.findViewById(R.id.thanks_version);
            thanksList = itemView.findViewById(R.id.thanks_list);
            tips = itemView.findViewById(R.id.about_thanks_tips);
        }
    }

    /**
     * Builds the thanks list as plain in-memory objects, in descending version order as written.
     * Each block repeats the same steps: create a ThanksData, set its version label, fill a new
     * person list, assign that list, and append the ThanksData to data.
     */
    private List<ThanksData> getData() {
        // Code order is display order, since positions index this list directly. A new release
        // block must be inserted where it should appear on screen.
        List<ThanksData> data = new ArrayList<>();

        // Every block creates its own ThanksData and list, so no person list is shared between two
        // version entries.
        ThanksData version344 = new ThanksData();
        version344.version = "v3.4.4";
        List<ThanksPersonData> personDatas344 = new ArrayList<>();
        personDatas344.add(new ThanksPersonData("用户01（qq10000001）：", "【支付无反应反馈】"));
        // The list is assigned after it is filled. The ThanksData refers to this list object, so
        // any later change to it would also show in that entry.
        version344.personDatas = personDatas344;
        // The append order here sets the adapter position. This first block becomes position 0,
        // the top row.
        data.add(version344);

        ThanksData version342 = new ThanksData();
        version342.version = "v3.4.2";
        List<ThanksPersonData> personDatas342 = new ArrayList<>();
        personDatas342.add(new ThanksPersonData("用户02（qq10000002）：", "【番茄钟白噪音有卡顿问题反馈】"));
        personDatas342.add(new ThanksPersonData("用户03（qq10000003）：", "【excel导出子任务不直观反馈】"));
        personDatas342.add(new ThanksPersonData("用户04（qq10000004）：", "【部分循环事项没有自动创建反馈】"));
        version342.personDatas = personDatas342;
        data.add(version342);

        ThanksData version341 = new ThanksData();
        version341.version = "v3.4.1";
        List<ThanksPersonData> personDatas341 = new ArrayList<>();
        personDatas341.add(new ThanksPersonData("用户05（qq10000005）：", "【番茄钟象限分布数据错乱反馈】"));
        version341.personDatas = personDatas341;
        data.add(version341);

        ThanksData version340 = new ThanksData();
        version340.version = "v3.4.0";
        List<ThanksPersonData> personDatas340 = new ArrayList<>();
        personDatas340.add(new ThanksPersonData("用户05（qq10000005）：", "【番茄钟数据统计建议】"));
        personDatas340.add(new ThanksPersonData("用户06（qq10000006）：", "【更多维度循环时间设置建议】"));
        personDatas340.add(new ThanksPersonData("用户07（qq10000007）：", "【设置提醒时间以开始时间作为初始值建议】"));
        personDatas340.add(new ThanksPersonData("用户08（qq10000008）：", "【统计图表显示异常反馈】"));
        version340.personDatas = personDatas340;
        data.add(version340);

        ThanksData version322 = new ThanksData();
        version322.version = "v3.2.2";
        List<ThanksPersonData> personDatas322 = new ArrayList<>();
        personDatas322.add(new ThanksPersonData("用户09（qq10000009）：", "【项目编辑时只能展示5行问题反馈】"));
        // The same name appears twice in this block on purpose. Each ThanksPersonData becomes its
        // own row, so one person can be thanked for several items under a single version.
        personDatas322.add(new ThanksPersonData("用户09（qq10000009）：", "【项目、标签列表展示序号建议】"));
        version322.personDatas = personDatas322;
        data.add(version322);

        ThanksData version320 = new ThanksData();
        version320.version = "v3.2.0";
        List<ThanksPersonData> personDatas320 = new ArrayList<>();
        personDatas320.add(new ThanksPersonData("用户10（qq10000010）：", "【优先展示时间轴配置建议】"));
        version320.personDatas = personDatas320;
        data.add(version320);

        ThanksData version310 = new ThanksData();
        version310.version = "v3.1.0";
        List<ThanksPersonData> personDatas310 = new ArrayList<>();
        personDatas310.add(new ThanksPersonData("用户11（qq10000011）：", "【支持清空数据建议】"));
        personDatas310.add(new ThanksPersonData("用户12（qq10000012）：", "【一个todo支持关联多个标签建议】"));
        personDatas310.add(new ThanksPersonData("用户13（qq10000013）：", "【时间弹窗新增标题建议】"));
        personDatas310.add(new ThanksPersonData("用户14（qq10000014）：", "【导出Excel不支持备注反馈】"));
        version310.personDatas = personDatas310;
        data.add(version310);

        ThanksData version303 = new ThanksData();
        version303.version = "v3.0.3";
        List<ThanksPersonData> personDatas303 = new ArrayList<>();
        personDatas303.add(new ThanksPersonData("用户15（qq10000015）：", "【标签、项目编辑时会丢失问题反馈】"));
        personDatas303.add(new ThanksPersonData("用户16（qq10000016）：", "【桌面插件未完成倒序展示建议】"));
        personDatas303.add(new ThanksPersonData("用户17（qq10000017）：", "【日历点点仅代表未完成待办建议】"));
        personDatas303.add(new ThanksPersonData("用户18（qq10000018）：", "【日历日期为今天展示今建议】"));
        version303.personDatas = personDatas303;
        data.add(version303);

        ThanksData version302 = new ThanksData();
        version302.version = "v3.0.2";
        List<ThanksPersonData> personDatas302 = new ArrayList<>();
        personDatas302.add(new ThanksPersonData("用户19（qq10000019）：", "【标签、项目倒序建议】"));
        personDatas302.add(new ThanksPersonData("用户18（qq10000018）：", "【锁屏重叠问题反馈】"));
        personDatas302.add(new ThanksPersonData("用户20（qq10000020）：", "【子任务不能删除问题反馈】"));
        personDatas302.add(new ThanksPersonData("用户21（qq10000021）：", "【编辑白屏问题反馈】"));
        version302.personDatas = personDatas302;
        data.add(version302);

        ThanksData version301 = new ThanksData();
        version301.version = "v3.0.1";
        List<ThanksPersonData> personDatas301 = new ArrayList<>();
        personDatas301.add(new ThanksPersonData("用户22（qq10000022）：", "【事项错乱反馈】"));
        personDatas301.add(new ThanksPersonData("用户23（qq10000023）：", "【标题栏高度太高反馈】"));
        personDatas301.add(new ThanksPersonData("用户18（qq10000018）：", "【日历红点不更新反馈】"));
        personDatas301.add(new ThanksPersonData("用户24（qq10000024）：", "【跨日闹铃问题反馈】"));
        version301.personDatas = personDatas301;
        data.add(version301);

        ThanksData version300 = new ThanksData();
        version300.version = "v3.0.0";
        List<ThanksPersonData> personDatas300 = new ArrayList<>();
        personDatas300.add(new ThanksPersonData("用户25（qq10000025）：", "【番茄钟建议】"));
        personDatas300.add(new ThanksPersonData("用户26（qq10000026）：", "【按日期添加todo建议】"));
        personDatas300.add(new ThanksPersonData("用户27（qq10000005）：", "【签名文字被遮挡问题反馈】"));
        version300.personDatas = personDatas300;
        data.add(version300);

        ThanksData version2130 = new ThanksData();
        version2130.version = "v2.13.0";
        List<ThanksPersonData> personDatas2130 = new ArrayList<>();
        personDatas2130.add(new ThanksPersonData("用户28（qq10000028）：", "【循环todo重复创建问题反馈】"));
        personDatas2130.add(new ThanksPersonData("用户29（qq10000029）：", "【重复提醒问题反馈】"));
        personDatas2130.add(new ThanksPersonData("用户30（酷安用户）：", "【签名文字被遮挡问题反馈】"));
        version2130.personDatas = personDatas2130;
        data.add(version2130);

        ThanksData version2120 = new ThanksData();
        version2120.version = "v2.12.0";
        List<ThanksPersonData> personDatas2120 = new ArrayList<>();
        personDatas2120.add(new ThanksPersonData("用户31（10000031）：", "【登录后删除todo不生效反馈】"));
        personDatas2120.add(new ThanksPersonData("用户18（10000018）：", "【帮助文档建议】"));
        version2120.personDatas = personDatas2120;
        data.add(version2120);

        ThanksData version2110 = new ThanksData();
        version2110.version = "v2.11.0";
        // This variable's name does not match its block's version label. Only the version field
        // set on version2110 decides the label shown, so the local name has no effect on display.
        List<ThanksPersonData> personDatas2111 = new ArrayList<>();
        personDatas2111.add(new ThanksPersonData("用户32（qq10000032）：", "【删除todo异常反馈】"));
        version2110.personDatas = personDatas2111;
        data.add(version2110);

        ThanksData version2100 = new ThanksData();
        version2100.version = "v2.10.0";
        List<ThanksPersonData> personDatas2100 = new ArrayList<>();
        personDatas2100.add(new ThanksPersonData("用户33（qq10000033）：", "【直接进入编辑页没有删除选项反馈】"));
        personDatas2100.add(new ThanksPersonData("用户34（qq10000034）：", "【已完成和未完成图标容易混淆反馈】"));
        personDatas2100.add(new ThanksPersonData("用户35（qq10000035）：", "【取消提醒功能建议】"));
        personDatas2100.add(new ThanksPersonData("用户24（qq10000024）：", "【表格导出时间太靠后容易忽略反馈】"));
        version2100.personDatas = personDatas2100;
        data.add(version2100);

        ThanksData version290 = new ThanksData();
        version290.version = "v2.9.0";
        List<ThanksPersonData> personDatas290 = new ArrayList<>();
        personDatas290.add(new ThanksPersonData("用户36（qq10000036）：", "【展示页、编辑页默认全屏建议】"));
        personDatas290.add(new ThanksPersonData("用户36（qq10000036）：", "【点击todo直接进入编辑页建议】"));
        personDatas290.add(new ThanksPersonData("用户37（qq10000037）：", "【增加子任务编辑功能建议】"));
        personDatas290.add(new ThanksPersonData("用户26（qq10000026）：", "【日历页支持添加todo建议】"));
        personDatas290.add(new ThanksPersonData("用户38（qq10000038）：", "【四象限排序标题和自定义不一致问题反馈】"));
        personDatas290.add(new ThanksPersonData("用户39（qq10000039）：", "【Android10更新后闪退问题反馈】"));
        personDatas290.add(new ThanksPersonData("用户40（qq10000040）：", "【偶现循环todo没有自动创建问题反馈】"));
        version290.personDatas = personDatas290;
        data.add(version290);

        ThanksData version281 = new ThanksData();
        version281.version = "v2.8.1";
        List<ThanksPersonData> personDatas281 = new ArrayList<>();
        personDatas281.add(new ThanksPersonData("用户41（qq10000041）：", "【积分兑换项及兑换历史消失问题反馈】"));
        version281.personDatas = personDatas281;
        data.add(version281);

        ThanksData version280 = new ThanksData();
        version280.version = "v2.8.0";
        List<ThanksPersonData> personDatas280 = new ArrayList<>();
        personDatas280.add(new ThanksPersonData("用户26（qq10000026）：", "【日历页按提醒日期筛选无效问题反馈】"));
        personDatas280.add(new ThanksPersonData("用户42（qq10000042）：", "【闹钟提醒功能建议】"));
        version280.personDatas = personDatas280;
        data.add(version280);

        ThanksData version270 = new ThanksData();
        version270.version = "v2.7.0";
        List<ThanksPersonData> personDatas270 = new ArrayList<>();
        personDatas270.add(new ThanksPersonData("用户43（qq10000043）：", "【积分兑换功能建议】"));
        version270.personDatas = personDatas270;
        data.add(version270);

        ThanksData version260 = new ThanksData();
        version260.version = "v2.6.0";
        List<ThanksPersonData> personDatas260 = new ArrayList<>();
        personDatas260.add(new ThanksPersonData("用户44（qq10000044）：", "【支持Excel导出建议】"));
        version260.personDatas = personDatas260;
        data.add(version260);

        ThanksData version250 = new ThanksData();
        version250.version = "v2.5.0";
        List<ThanksPersonData> personDatas250 = new ArrayList<>();
        // The first argument is shown exactly as given in the name view. It is not checked for any
        // format, so group labels and plain names are rendered the same way.
        personDatas250.add(new ThanksPersonData("iToDoer们：", "【列表展示规则多维度支持建议】"));
        personDatas250.add(new ThanksPersonData("用户45（qq10000045）：", "【第一次进入闪退问题反馈】"));
        personDatas250.add(new ThanksPersonData("用户15（qq10000015）：", "【todo点击无响应问题反馈】"));
        personDatas250.add(new ThanksPersonData("用户46（qq10000046）：", "【循环任务重复创建问题反馈】"));
        version250.personDatas = personDatas250;
        data.add(version250);

        ThanksData version241 = new ThanksData();
        version241.version = "v2.4.1";
        List<ThanksPersonData> personDatas241 = new ArrayList<>();
        personDatas241.add(new ThanksPersonData("用户47（10000011）：", "【锁屏页无响应问题反馈】"));
        version241.personDatas = personDatas241;
        data.add(version241);

        ThanksData version230 = new ThanksData();
        version230.version = "v2.3.0";
        List<ThanksPersonData> personDatas230 = new ArrayList<>();
        personDatas230.add(new ThanksPersonData("用户48（10000048）：", "【内容/备注无法完全删除问题反馈】"));
        personDatas230.add(new ThanksPersonData("用户49（10000049）：", "【循环任务没有自动新建问题反馈】"));
        personDatas230.add(new ThanksPersonData("用户38（10000038）：", "【标签、项目支持编辑、删除建议】"));
        version230.personDatas = personDatas230;
        data.add(version230);

        ThanksData version220 = new ThanksData();
        version220.version = "v2.2.0";
        List<ThanksPersonData> personDatas220 = new ArrayList<>();
        personDatas220.add(new ThanksPersonData("用户48（10000048）：", "【子任务编辑会覆盖反馈】"));
        personDatas220.add(new ThanksPersonData("用户50（10000050）：", "【todo编辑项点击区域扩大建议】"));
        version220.personDatas = personDatas220;
        data.add(version220);

        ThanksData version202 = new ThanksData();
        version202.version = "v2.0.2";
        List<ThanksPersonData> personDatas202 = new ArrayList<>();
        personDatas202.add(new ThanksPersonData("用户51（10000051）：", "【注册不了反馈】"));
        version202.personDatas = personDatas202;
        data.add(version202);

        ThanksData version200 = new ThanksData();
        version200.version = "v2.0.0";
        List<ThanksPersonData> personDatas200 = new ArrayList<>();
        // In this block the closing mark falls in the middle of the second string rather than at
        // its end. The text is set as given, with no formatting added by the adapter.
        personDatas200.add(new ThanksPersonData("用户52（10000052）：", "【标签】功能"));
        personDatas200.add(new ThanksPersonData("用户53（qq10000053）：", "【项目】功能"));
        personDatas200.add(new ThanksPersonData("用户53（qq10000053）：", "【子任务】功能"));
        personDatas200.add(new ThanksPersonData("用户54（qq10000054）：", "【todo重复创建的问题反馈】"));
        personDatas200.add(new ThanksPersonData("用户54（qq10000054）：", "【注册一直转圈的问题反馈】"));
        version200.personDatas = personDatas200;
        data.add(version200);

        ThanksData version183 = new ThanksData();
        version183.version = "v1.8.3";
        List<ThanksPersonData> personDatas183 = new ArrayList<>();
        personDatas183.add(new ThanksPersonData("用户54（qq10000054）：", "【用户信息编辑缺乏提示】"));
        personDatas183.add(new ThanksPersonData("用户55（qq10000055）：", "【时间轴支持完成todo的建议】"));
        personDatas183.add(new ThanksPersonData("用户42（qq10000042）：", "【插件在app被杀后无响应反馈】"));
        version183.personDatas = personDatas183;
        data.add(version183);

        ThanksData version182 = new ThanksData();
        version182.version = "v1.8.2";
        List<ThanksPersonData> personDatas182 = new ArrayList<>();
        personDatas182.add(new ThanksPersonData("用户56（qq10000056）：", "【iToDo 1.8.1版本闪退bug反馈】"));
        version182.personDatas = personDatas182;
        data.add(version182);

        ThanksData version181 = new ThanksData();
        version181.version = "v1.8.1";
        List<ThanksPersonData> personDatas181 = new ArrayList<>();
        personDatas181.add(new ThanksPersonData("用户56（qq10000056）：", "【插件列表未显示iToDo插件bug反馈】"));
        version181.personDatas = personDatas181;
        data.add(version181);

        ThanksData version180 = new ThanksData();
        version180.version = "v1.8.0";
        List<ThanksPersonData> personDatas180 = new ArrayList<>();
        personDatas180.add(new ThanksPersonData("用户53（qq10000053）：", "【一键推迟功能】"));
        personDatas180.add(new ThanksPersonData("用户57（qq10000057）：", "【桌面小插件功能】"));
        // A name string may begin with any characters, including spacing, and is displayed
        // unchanged. Nothing here trims or checks it.
        personDatas180.add(new ThanksPersonData("　（qq10000058）：", "【定制提示音、震动】"));
        version180.personDatas = personDatas180;
        data.add(version180);

        ThanksData version171 = new ThanksData();
        version171.version = "v1.7.1";
        List<ThanksPersonData> personDatas171 = new ArrayList<>();
        personDatas171.add(new ThanksPersonData("用户59：", "【四象限标题自定义】"));
        personDatas171.add(new ThanksPersonData("用户60（qq10000060）：", "【循环任务重复创建bug反馈】"));
        version171.personDatas = personDatas171;
        data.add(version171);

        ThanksData version170 = new ThanksData();
        version170.version = "v1.7.0";
        List<ThanksPersonData> personDatas170 = new ArrayList<>();
        personDatas170.add(new ThanksPersonData("用户61（qq10000061）：", "【密码重置】"));
        personDatas170.add(new ThanksPersonData("用户62（qq10000062）：", "【通知功能优化】"));
        personDatas170.add(new ThanksPersonData("用户63（qq10000063）：", "【我的提醒展示优化】"));
        version170.personDatas = personDatas170;
        data.add(version170);

        ThanksData version142 = new ThanksData();
        version142.version = "v1.4.2";
        List<ThanksPersonData> personDatas142 = new ArrayList<>();
        personDatas142.add(new ThanksPersonData("用户64（qq10000064）：", "【闪退bug反馈】"));
        version142.personDatas = personDatas142;
        data.add(version142);

        ThanksData version141 = new ThanksData();
        version141.version = "v1.4.1";
        List<ThanksPersonData> personDatas141 = new ArrayList<>();
        personDatas141.add(new ThanksPersonData("用户65（qq10000065）：", "【四象限排版错乱bug反馈】"));
        version141.personDatas = personDatas141;
        data.add(version141);

        ThanksData version140 = new ThanksData();
        version140.version = "v1.4.0";
        List<ThanksPersonData> personDatas140 = new ArrayList<>();
        personDatas140.add(new ThanksPersonData("用户65（qq10000065）：", "【四象限排版设置】"));
        personDatas140.add(new ThanksPersonData("用户44（qq10000044）：", "【时间轴错位排列设置】"));
        personDatas140.add(new ThanksPersonData("用户66（qq10000066）：", "【日历默认按提醒时间展示设置】"));
        version140.personDatas = personDatas140;
        data.add(version140);

        ThanksData version133 = new ThanksData();
        version133.version = "v1.3.3";
        List<ThanksPersonData> personDatas133 = new ArrayList<>();
        personDatas133.add(new ThanksPersonData("用户67（qq10000067）：", "【主页无响应反馈】"));
        version133.personDatas = personDatas133;
        data.add(version133);

        ThanksData version13 = new ThanksData();
        version13.version = "v1.3";
        List<ThanksPersonData> personDatas13 = new ArrayList<>();
        // A single entry can carry several items in one string. That string is still a single
        // ThanksPersonData and renders as one row.
        personDatas13.add(new ThanksPersonData("用户43（qq10000043）：", "【多类型事项】、【积分系统】"));
        version13.personDatas = personDatas13;
        data.add(version13);

        // Returns the mutable ArrayList the constructor stores in mData. This last block, for
        // v1.3, ends up at position 36, just before the tips row at position 37.
        return data;
    }
}
