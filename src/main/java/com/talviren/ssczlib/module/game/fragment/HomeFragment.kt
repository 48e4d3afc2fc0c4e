/*
 * Drives the home screen. When the view is created it sets up a two-column game grid and a
 * vertical ranking pager. It then paints each section from cached responses and requests fresh
 * slides, games and notices; each successful reply repaints its view and is written back to the
 * cache as JSON. Rankings are grouped three per page, and a Handler-posted runnable moves the
 * pager forward every showRankTime milliseconds, fetching more rankings when the pager nears its
 * last pages. The runnable is removed before every re-post, and lifecycle callbacks stop or
 * restart it.
 */
package com.talviren.ssczlib.module.game.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import com.google.gson.Gson
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.loge
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.commonlib.weight.verticalviewpager.VerticalViewPager
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.GameApi
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.entity.HomeNoticeResponse
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.entity.HomeSlideResponse
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.chongzhi.activity.ChongZhiActivity
import com.talviren.ssczlib.module.game.adapter.HomeLotteryAdapter
import com.talviren.ssczlib.module.game.adapter.HomeRankAdapter
import com.talviren.ssczlib.module.game.utils.GlideImageLoader
import com.talviren.ssczlib.module.game.utils.Sconst
import com.talviren.ssczlib.module.game.widget.FixedSpeedScroller
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.youth.banner.Banner

class HomeFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated only when the fragment has an activity; refreshGames calls
     * notifyDataSetChanged on it, so it must be set before any cached or fetched game data
     * arrives.
     */
    lateinit var gameAdapter: HomeLotteryAdapter
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.s_fragment_home,null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Nested scrolling is switched off so the grid scrolls together with the enclosing
        // NestedScrollView instead of scrolling on its own.
        requireView().findViewById<RecyclerView>(R.id.gameRecyclerView).let {
            it.isNestedScrollingEnabled=false
            activity?.let {
                activity->
                activity.findViewById<RecyclerView>(R.id.gameRecyclerView).layoutManager= GridLayoutManager(activity,2)
                gameAdapter=HomeLotteryAdapter(activity,gameList)
                activity.findViewById<RecyclerView>(R.id.gameRecyclerView).adapter=gameAdapter

                // The adapter is handed ranklist itself, so pages appended later by refreshRank
                // appear after a notifyDataSetChanged without building a new adapter.
                rankAdapter=HomeRankAdapter(childFragmentManager, ranklist)

                activity.findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).adapter=rankAdapter
                // Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller so page
                // changes use the duration set below; if the field cannot be found or set, the
                // exception is swallowed and the default scroller stays.
                try{
                    val field=ViewPager::class.java.getDeclaredField("mScroller")
                    field.isAccessible=true

                    val scroller:FixedSpeedScroller=FixedSpeedScroller(activity,AccelerateInterpolator())

                    field.set(activity.findViewById<VerticalViewPager>(R.id.rankVerticalViewPager),scroller)

                    scroller.setmDuration(800)
                }catch (e:Exception){

                }
            }
        }
        // Cached data is shown first so the screen is filled at once; loadCacheData then starts
        // the network requests. Both need the adapters created above.
        loadCacheData()
        click()
    }

    private fun click(){
        requireView().findViewById<TextView>(R.id.tvtitle).click {
            // Any fling is stopped first so that momentum does not carry the view away from the
            // top while it scrolls back to 0,0.
            requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView).fling(0)
            requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView).smoothScrollTo(0,0)

        }
        requireView().findViewById<TextView>(R.id.tvCharge).click {
            startActivity(Intent(activity!!,ChongZhiActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvDrawMoney).click {
            startActivity(Intent(activity!!,TiKuanActivity::class.java))

        }
        requireView().findViewById<TextView>(R.id.tvYouhui).click {

        }
        requireView().findViewById<TextView>(R.id.tvAPP).click {

        }
        requireView().findViewById<TextView>(R.id.tvLoginStatus).click {
        }
    }


    /**
     * Renders each cached response through Sconst. Rankings come only from this cache here; fresh
     * ones are fetched later, when autoShow calls loadRanks.
     */
    private fun loadCacheData(){
        // 获取本地缓存的数据显示
        activity?.let {
            refreshSlide(Sconst.getHomeSlideCache(it))
            refreshGames(Sconst.getHomeGameCache(it))
            refreshNotice(Sconst.getHomeNoticeCache(it))
            refreshRank(Sconst.getHomeRankCache(it))
        }
        loadData()
    }

    private fun loadData(){
        //加载首页轮播图数据
        HttpHelper.create(GameApi::class.java)
            .getHomeSlides().compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object :BaseObserver<HomeSlideResponse>(){
                // Slides and notices are cached on every success. Games are cached only when the
                // list is non-empty, and rankings only when there are at least three, enough for
                // one page.
                override fun onHandlerSuccess(value: HomeSlideResponse) {
                    refreshSlide(value)
                    CacheUtils.setCache(requireContext(), Sconst.HOME_SLIDE, Gson().toJson(value))
                }
            })
        HttpHelper.create(GameApi::class.java)
            .getHomeGames().compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object :BaseObserver<HomeGameResponse>(){
                override fun onHandlerSuccess(value: HomeGameResponse) {
                    refreshGames(value)
                    if (value.games.isNotEmpty()) CacheUtils.setCache(requireContext(), Sconst.HOME_GAME, Gson().toJson(value))
                }
            })
        HttpHelper.create(GameApi::class.java)
            .getHomeNotice().compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object :BaseObserver<HomeNoticeResponse>(){
                override fun onHandlerSuccess(value: HomeNoticeResponse) {
                    refreshNotice(value)
                    CacheUtils.setCache(requireContext(), Sconst.HOME_NOTICE, Gson().toJson(value))
                }
            })
    }
    /**
     * Called only from autoShow, when the pager is close to its last pages.
     */
    private fun loadRanks(){
        HttpHelper.create(GameApi::class.java)
            .getHomeRanks().compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object :BaseObserver<HomeRankResponse>(){
                override fun onHandlerSuccess(value: HomeRankResponse) {
                    refreshRank(value)
                    if (value.ranks.size >= 3) CacheUtils.setCache(requireContext(), Sconst.HOME_RANK, Gson().toJson(value))
                }
            })
    }

    /**
     * Each call rebuilds the banner from the slides' src values and restarts it, so both cached
     * and fresh data reset the carousel.
     */
    private fun refreshSlide(value: HomeSlideResponse) {
        val banner=requireView().findViewById<Banner>(R.id.banner)
        banner
            .setImages(value.slides.map {    //自己要实体里面的String的集合，ArrayList<String>
                    slide-> slide.src
            })
            .setImageLoader(GlideImageLoader())
            .setDelayTime(5000) //轮播图的间隔时间
            .setOnBannerListener {
            }
            .start()
    }

    private val gameList: ArrayList<HomeGameResponse.GamesBean> = arrayListOf()
    /**
     * An empty reply is ignored, so a game list shown from the cache is not cleared by an empty
     * server response.
     */
    private fun refreshGames(value: HomeGameResponse) {
        if(value.games.isNotEmpty()){
            gameList.clear()
            gameList.addAll(value.games)
            gameAdapter.notifyDataSetChanged()
        }
    }

    private fun refreshNotice(value: HomeNoticeResponse) {
        requireView().findViewById<TextView>(R.id.tvDomain).setText(value.domain)
        requireView().findViewById<TextView>(R.id.tvNotice).setText(value.notice)
        dealNotice()
    }


    lateinit var rankAdapter: HomeRankAdapter
    private val ranklist:ArrayList<ArrayList<HomeRankResponse.RanksBean>> = arrayListOf()
    private val showRankTime: Long=3000
    /**
     * Rankings are appended as new pages rather than replacing old ones. The auto-scroll timer is
     * restarted so the next move comes a full interval after new data.
     */
    private fun refreshRank(value: HomeRankResponse) {
        if(value.ranks.isNotEmpty()){

            // Integer division drops any remainder: with 7 ranks the pages are indices 0–2 and
            // 3–5, and rank 6 is not shown.
            for (index in 0 until (value.ranks.size/3) ){
                ranklist.add(arrayListOf(value.ranks.get(index*3),value.ranks.get(index*3+1),value.ranks.get(index*3+2)))
                rankAdapter.notifyDataSetChanged()
            }
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, showRankTime)
        }
    }

    var positionRank=0

    /**
     * Works from the pager's currentItem. With 5 pages, any item from 2 onward triggers loadRanks
     * before the pager advances one page.
     */
    private fun autoShow(){
        //下方已经滑到尽头了，需要重新加载
        if (requireView().findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).currentItem>=ranklist.size-3){
            loadRanks()
        }
        loge("autoShow  "+requireView().findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).currentItem)
        requireView().findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).setCurrentItem(requireView().findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).currentItem+1)
        requireView().findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).setCurrentItem(requireView().findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).currentItem)

    }

    /**
     * positionRank wraps to 0 once it reaches ranklist.size. The pager move in autoShow is based
     * on currentItem, not on this counter.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            positionRank++
            if (positionRank >= ranklist.size) {
                positionRank = 0 // 如果到达末尾，重置为开头
            }

            autoShow()
            // Re-posts itself, so a single post keeps the rotation running until removeCallbacks
            // is called.
            handler.postDelayed(this, showRankTime) // 每3秒切换一次
        }
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * fragment; the posted runnable runs there and touches views.
     */
    private val handler = Handler()

    // 滚动公告
    private fun dealNotice(){
        // A marquee TextView only scrolls while it holds focus, so focus is requested each time
        // the notice text changes and on resume.
        requireView().findViewById<TextView>(R.id.tvNotice).setFocusable(true)
        requireView().findViewById<TextView>(R.id.tvNotice).setFocusableInTouchMode(true)
        requireView().findViewById<TextView>(R.id.tvNotice).requestFocus()
    }


    /**
     * Removing before posting keeps only one pending copy of the runnable after repeated resumes.
     */
    override fun onResume() {
        super.onResume()
        dealNotice()
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, showRankTime)
    }

    /**
     * Stops the rotation while the fragment is not visible, so no view updates or rank requests
     * happen in the background.
     */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(autoScrollRunnable)
    }
    /**
     * Covers fragments hidden or shown by a transaction without a stop or resume. Hiding cancels
     * the rotation, and showing starts it again after one interval.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        handler.removeCallbacks(autoScrollRunnable)
        if (!hidden){
            handler.postDelayed(autoScrollRunnable, showRankTime)
        }
    }
}
