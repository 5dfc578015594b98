/*
 * Drives the home screen: a pull-to-refresh layout with a horizontal category strip, a two-column
 * product grid, and entries for notice, search, scan, phone recharge and takeout. Category and
 * notice requests start in onLazyInitView and run again on each pull-to-refresh. A category
 * response restores the previous selection by id and then reloads page 1 of that category's
 * products. Load-more requests the page after currentPageIndex. Both adapters read the fragment's
 * own lists, so each change to those lists is followed by notifyDataSetChanged.
 */
package com.ixredor.lucky.page.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.permission.PermissionBaseActivity;
import com.brirolor.code.page.web.WebFragment;
import com.brirolor.code.ui.tip.TipDialog;
import com.brirolor.code.utils.log.LogUtil;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
import com.ixredor.cps.enums.PlatformType;
import com.ixredor.cps.page.LuckySearchFragment;
import com.ixredor.cps.page.goodsdetail.jd.JdGoodsDetailFragment;
import com.ixredor.cps.page.goodsdetail.taobao.TbGoodsDetailFragment;
import com.ixredor.cps.page.searchresult.IGoodsDetail;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.enums.JpushEventID;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.zxing.CaptureActivity;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.AnalyticQrCodeInfo;
import com.ixredor.lucky.bean.ChoiceProduct;
import com.ixredor.lucky.bean.Notice;
import com.ixredor.lucky.bean.ProductClasses;
import com.ixredor.lucky.page.NoticeFragment;
import com.ixredor.lucky.page.takeout.TakeOutListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own views and as the callback target of both adapters,
 * which report taps as positions into the lists held here.
 */
public class HomeFragment extends BaseProjectFragment
        implements View.OnClickListener, IGoodsDetail, IClassesPage {

    //  扫一扫请求码
    private static final int REQUEST_CODE_SCAN = 1;

    /**
     * The category and product callbacks end both the refresh and the load-more states on success
     * and on failure, so the spinner stops either way.
     */
    private SmartRefreshLayout srl;
    private RecyclerView rcv, rcvClasses;
    private ViewGroup vgNotice, vgPhoneRecharge, vgWaiMai, vgFunction;
    private TextView tvNotice;

    /**
     * Holds the last notice from searchNotice, which may be null; it is passed as is to
     * NoticeFragment when the notice bar is tapped.
     */
    private Notice notice;

    /**
     * Backing list shared with choiceProductAdapter; it is only cleared and refilled, never
     * reassigned, so the adapter keeps reading the same instance.
     */
    private List<ChoiceProduct> choiceProductList = new ArrayList<>();
    private ChoiceProductAdapter choiceProductAdapter;
    /**
     * Page number of the last successful product load, starting at 0; load-more asks for this
     * value plus one.
     */
    private int currentPageIndex;

    //  分类
    private List<ProductClasses> productClassesList = new ArrayList<>();
    /**
     * Keeps the selected category index (getCurrentPosition/setCurrentPosition), which
     * getSelectedClasses reads against productClassesList.
     */
    private ClassesAdapter classesAdapter;

    /**
     * Starts the category and notice requests; the category response in turn triggers the first
     * product load.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

        searchClasses();
        searchNotice();

        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Views must be found and adapters attached before refreshFunction runs, because with cached
     * config it sets visibility on the recharge and takeout entries at once.
     */
    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState, View rootView) {

        initViews();
        initListeners();
        refreshFunction();
    }

    /**
     * 初始化界面视图
     */
    private void initViews() {

        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv);
        rcvClasses = findView(R.id.rcvClasses);
        vgNotice = findView(R.id.vgNotice);
        vgPhoneRecharge = findView(R.id.vgPhoneRecharge);
        vgWaiMai = findView(R.id.vgWaiMai);
        vgFunction = findView(R.id.vgFunction);
        tvNotice = findView(R.id.tvNotice);

        initAdapter();
    }

    /**
     * Products use a two-column grid and categories a horizontal list; each adapter receives this
     * fragment so it can report taps back by position.
     */
    private void initAdapter() {

        rcv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        choiceProductAdapter = new ChoiceProductAdapter(choiceProductList, this);
        rcv.setAdapter(choiceProductAdapter);

        rcvClasses.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        classesAdapter = new ClassesAdapter(productClassesList, this);
        rcvClasses.setAdapter(classesAdapter);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {

        vgNotice.setOnClickListener(this);
        findView(R.id.vgSearch).setOnClickListener(this);
        findView(R.id.imvSaoYiSao).setOnClickListener(this);
        vgPhoneRecharge.setOnClickListener(this);
        vgWaiMai.setOnClickListener(this);

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull refresh re-applies config visibility and reloads the notice and the
                // categories; the products reload indirectly, through the category response.
                refreshFunction();
                searchNotice();
                searchClasses();
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Load-more needs a selected category; with none, for example an empty category
                // list, it finishes at once so the footer does not keep spinning.
                ProductClasses productClasses = getSelectedClasses();
                if (productClasses != null)
                    searchChoiceProducts(currentPageIndex + 1, productClasses.getId());
                else
                    srl.finishLoadMore();
            }
        });
    }

    /**
     * 刷新功能
     */
    private void refreshFunction() {

        // With no cached config, it fetches the config, caches it and calls itself again so that
        // the cached branch applies the visibility; a failed fetch only logs and leaves the
        // entries as they are.
        GlobalInfo globalInfo = CacheUtil.getCacheGlobalInfo();
        if (globalInfo == null) {

            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .url("https://www.api-host.example//app/searchGlobalInfo")
                    .param("packageName", getContext().getPackageName())
                    .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class) {
                        @Override
                        public void onSuccess(GlobalInfo result) {

                            CacheUtil.cacheGlobalInfo(result);
                            refreshFunction();
                        }

                        @Override
                        public void onFail(int code, String msg) {

                            LogUtil.w(TAG, "getConfig onFail: " + msg);
                        }
                    })
                    .build()
                    .get();

        } else {

            // Each flag maps to either VISIBLE or GONE, so a later refresh can hide an entry that
            // an earlier one showed.
            if (globalInfo.isUsePhoneRecharge()){

                vgPhoneRecharge.setVisibility(View.VISIBLE);
            }else{

                vgPhoneRecharge.setVisibility(View.GONE);
            }

            if (globalInfo.isUseWaiMai()){

                vgWaiMai.setVisibility(View.VISIBLE);
            }else{

                vgWaiMai.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示通知栏
     */
    private void showNotice(Notice notice) {

        vgNotice.setVisibility(View.VISIBLE);

        // A null title becomes an empty string, and the bar is shown whatever the title is.
        String title = "";
        if (notice.getTitle() != null)
            title = notice.getTitle();
        tvNotice.setText(title);
    }

    /**
     * 查询首页系统公告
     */
    private void searchNotice() {

        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.api-host.example//notice/getHomeNotice")
                .callback(new ResultDataCallBack<Notice>(Notice.class) {
                    @Override
                    public void onSuccess(Notice result) {

                        Log.d(TAG, "searchNotice onSuccess: " + result);
                        // The result is stored even when it is null, so the notice page opened
                        // later receives whatever the last successful response held.
                        notice = result;
                        if (notice != null)
                            showNotice(notice);
                        else
                            vgNotice.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        // On failure the bar is hidden and an error is shown, while any earlier
                        // notice stays in the field.
                        showShort(ResultUtil.getResultMsg(code, msg));
                        vgNotice.setVisibility(View.GONE);
                    }
                })
                .build()
                .get();
    }

    /**
     * 查询分类
     */
    private void searchClasses() {

        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.api-host.example//product/getRootClasses")
                .callback(new ResultDataListCallBack<ProductClasses>(ProductClasses.class) {
                    @Override
                    public void onSuccess(List<ProductClasses> classesList) {

                        // The selection is captured before the list is replaced, because
                        // getSelectedClasses reads by index and after the swap that index would
                        // point into the new list.
                        ProductClasses preProductClasses = getSelectedClasses();
                        productClassesList.clear();
                        productClassesList.addAll(classesList);
                        classesAdapter.notifyDataSetChanged();

                        //  重新更改被选中的分类
                        reAppendSelectClasses(preProductClasses);

                        srl.finishLoadMore();
                        srl.finishRefresh(0);

                        // With a category selected, page 1 of its products is loaded; with an
                        // empty category list the product grid is cleared instead.
                        ProductClasses productClasses = getSelectedClasses();
                        if (productClasses != null) {

                            searchChoiceProducts(1, productClasses.getId());
                        } else {

                            choiceProductList.clear();
                            choiceProductAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        showShort(ResultUtil.getResultMsg(code, msg));
                        // Passing false ends both states as failed, so a pull or load-more gesture
                        // does not hang after an error.
                        srl.finishLoadMore(false);
                        srl.finishRefresh(false);
                    }
                })
                .build()
                .get();
    }

    /**
     * 重新更改被选中的分类（防止分类集合的排序改变）
     */
    private void reAppendSelectClasses(ProductClasses preProductClasses) {

        // preProductClasses is the class selected before the list was replaced. If any id in the
        // new list matches it, the position moves to that index.
        for (int i = 0; i < productClassesList.size(); i++) {

            // The loop does not break, so if several entries share the id, the last match sets the
            // position.
            ProductClasses productClasses = productClassesList.get(i);
            if (preProductClasses != null && preProductClasses.getId().equals(productClasses.getId())) {

                classesAdapter.setCurrentPosition(i);
            }
        }
        // When nothing matches, or there was no earlier selection, the old index is kept if it is
        // still in range; otherwise it falls back to 0. For example, a stored index 5 with only 3
        // categories becomes 0.
        if (classesAdapter.getCurrentPosition() >= productClassesList.size()) {

            classesAdapter.setCurrentPosition(0);
        }
    }

    /**
     * 获取选中的分类
     */
    private ProductClasses getSelectedClasses() {

        // Returns null for an empty list or an out-of-range index, and callers treat null as no
        // category selected.
        if (productClassesList == null || productClassesList.size() == 0)
            return null;

        int position = classesAdapter.getCurrentPosition();
        if (productClassesList.size() > position) {

            return productClassesList.get(position);
        }
        return null;
    }

    /**
     * 查询对应分类的商品（一级分类）
     */
    private void searchChoiceProducts(final int pageIndex, long classesId) {

        // Requests products for one category, 20 per page.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.api-host.example//product/getByClassesId")
                .param("pageIndex", pageIndex)
                .param("pageSize", 20)
                .param("classesId", classesId)
                .callback(new ResultDataListCallBack<ChoiceProduct>(ChoiceProduct.class) {
                    @Override
                    public void onSuccess(List<ChoiceProduct> productBeanList) {

                        // currentPageIndex changes only on success, so after a failed load-more
                        // the next attempt asks for the same page again.
                        currentPageIndex = pageIndex;
                        // Page 1, from a category change or a refresh, replaces the list; later
                        // pages append to it. For example, loading page 1 and then page 2 leaves
                        // up to 40 items.
                        if (pageIndex == 1) {

                            choiceProductList.clear();
                        }
                        choiceProductList.addAll(productBeanList);
                        choiceProductAdapter.notifyDataSetChanged();

                        srl.finishLoadMore();
                        srl.finishRefresh(0);

                        // Only a first-page load scrolls back to the top, so appending pages keeps
                        // the user's scroll position.
                        if (currentPageIndex == 1)
                            rcv.scrollToPosition(0);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        showShort(ResultUtil.getResultMsg(code, msg));
                        srl.finishLoadMore(false);
                        srl.finishRefresh(false);
                    }
                })
                .build()
                .get();
    }

    /**
     * 请求后台查询商品信息并跳转页面（根据goodsId区分是否同一商品,可能返回多个商品list）
     */
    private void searchJdGoodsAndSwitch(String goodsId) {

        // An empty id shows an error and returns before any request is made.
        if (TextUtils.isEmpty(goodsId)) {

            showShort("商品信息错误");
            return;
        }

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.api-host.example//lucky/jd/searchGoodsDetail")
                .param("pageIndex", 1)
                .param("pageSize", 10)
                .param("keyword", goodsId)
                .callback(new ResultDataListCallBack<JdGoodDetail>(JdGoodDetail.class) {
                    @Override
                    public void onSuccess(List<JdGoodDetail> list) {

                        // The goods id is sent as a search keyword with page size 10, and the
                        // result is used only when exactly one item comes back; zero or several
                        // matches show an error instead of opening a page.
                        if (list == null || list.size() != 1) {
                            showShort("商品数据错误，无法显示");
                            return;
                        }
                        getParentDelegate().start(JdGoodsDetailFragment.newInstance(list.get(0)));
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        Log.w(TAG, "searchJdGoods onFail: " + msg);
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .get();
    }

    /**
     * 请求后台查询商品信息并跳转页面（根据goodsId区分是否同一商品,可能返回多个商品list）
     */
    private void searchTaobaoGoodsAndSwitch(String goodsId) {

        // Follows the same flow as the JD lookup, but against the Taobao endpoint and opening the
        // Taobao detail page.
        if (TextUtils.isEmpty(goodsId)) {

            showShort("商品信息错误");
            return;
        }

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.api-host.example//lucky/taobao/searchGoodsDetail")
                .param("pageIndex", 1)
                .param("pageSize", 10)
                .param("keyword", goodsId)
                .callback(new ResultDataListCallBack<TaobaoGoodDetail>(TaobaoGoodDetail.class) {
                    @Override
                    public void onSuccess(List<TaobaoGoodDetail> list) {

                        // As in the JD lookup, a missing list or any count other than one is
                        // rejected.
                        if (list == null || list.size() != 1) {
                            showShort("商品数据错误，无法显示");
                            return;
                        }
                        getParentDelegate().start(TbGoodsDetailFragment.newInstance(list.get(0)));
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        Log.w(TAG, "searchTaobaoGoods onFail: " + msg);
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .get();
    }

    /**
     * 请求后台获取话费充值的URL
     */
    private void getRechargeUrl() {

        // Fetches the recharge URL with a loading indicator and opens the returned string in a
        // WebFragment started from the parent.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.api-host.example//phone/getRechargeUrl")
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String url) {

                        getParentDelegate().start(WebFragment.create(url,false));
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        Log.w(TAG, "getRechargeUrl onFail: " + msg);
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .get();
    }

    /**
     * 解析二维码
     */
    private void dealQrCode(String qrcodeInfo) {

        // Sends the scanned text by POST and shows the parsed content in a tip dialog.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.api-host.example//qrcode/analyticQrCode")
                .param("qrCodeInfo", qrcodeInfo)
                .callback(new ResultDataCallBack<AnalyticQrCodeInfo>(AnalyticQrCodeInfo.class) {
                    @Override
                    public void onSuccess(AnalyticQrCodeInfo result) {

                        // Both dialog callbacks are empty, so confirming or cancelling only closes
                        // the dialog.
                        showTipDialog(result.getContent(), false,true, new TipDialog.TipClickCallBack() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        Log.w(TAG, "getRechargeUrl onFail: " + msg);
                        showLong(ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; every branch except recharge and scan starts a new fragment from
        // the parent delegate.
        int id = v.getId();
        if (id == R.id.vgNotice) {

            //  通知公告栏
            getParentDelegate().start(NoticeFragment.newInstance(notice));

        } else if (id == R.id.vgSearch) {

            //  搜索
            getParentDelegate().start(new LuckySearchFragment());

        } else if (id == R.id.vgPhoneRecharge) {

            //  话费充值
            getRechargeUrl();

        } else if (id == R.id.vgWaiMai) {

            //  外卖
            getParentDelegate().start(new TakeOutListFragment());

        } else if (id == R.id.imvSaoYiSao) {

            //  扫一扫
            checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.OnPermissionResultListener() {
                // The scanner starts only after camera permission is granted, and its result
                // returns through onActivityResult with REQUEST_CODE_SCAN; a refusal does nothing.
                @Override
                public void onAllow() {

                    startActivityForResult(new Intent(getContext(), CaptureActivity.class),
                            REQUEST_CODE_SCAN);
                }

                @Override
                public void onReject() {

                }
            });
        }
    }

    /**
     * 设置事件统计
     */
    private void setCountJEvent(String eventLabel, String goodName) {

        // Builds an analytics count event carrying the goods name and user id; with no cached user
        // the uid is sent as "0".
        CountEvent event = new CountEvent(eventLabel);
        event.addKeyValue("goodsName", goodName);

        User user = CacheUtil.getCacheUser();
        if (user != null)
            event.addKeyValue("uid", String.valueOf(user.getId()));
        else
            event.addKeyValue("uid", "0");

        JAnalyticsInterface.onEvent(getContext(), event);
    }

    //  商品详情
    @Override
    public void toGoodsDetailPage(int position) {

        // Chooses the detail lookup by the product's platform code, and any other code shows a
        // platform error.
        ChoiceProduct choiceProduct = choiceProductList.get(position);
        if (choiceProduct.getPlatform_type() == PlatformType.JD.code) {

            //  京东
            searchJdGoodsAndSwitch(choiceProduct.getGoods_id());
        } else if (choiceProduct.getPlatform_type() == PlatformType.TAOBAO.code) {

            //  淘宝、天猫
            searchTaobaoGoodsAndSwitch(choiceProduct.getGoods_id());
        } else {

            showShort("商品平台错误");
        }
        // The event is recorded after the branch, so it is sent even for an unknown platform or a
        // lookup that later fails.
        setCountJEvent(JpushEventID.INTO_GOODS_DETAIL_FROM_HOME.eventId, choiceProduct.getGoods_name());
    }

    //  分类
    @Override
    public void selectClasses(int position) {

        // Loads page 1 of the tapped category, which replaces the grid contents.
        searchChoiceProducts(1, productClassesList.get(position).getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the scan request code is handled, and the scanned text is
        // read from the "result" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN) {

            //  扫一扫
            dealQrCode(data.getStringExtra("result"));
        }
    }
}
