/*
 * Declares Retrofit POST endpoints for home-screen data and game data. The home-screen calls cover
 * slides, notice, games, ranks and messages, and the game calls cover categories, items, results
 * and periods. Each returns an RxJava Observable emitting the response wrapped in HttpRootResult.
 * Most calls send no body, and getGameResult and getGameItems send form fields.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.GameCategoryResponse
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.entity.GameNextResultResponse
import com.talviren.ssczlib.entity.GameResultResponse
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.entity.HomeMsgResponse
import com.talviren.ssczlib.entity.HomeNoticeResponse
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.entity.HomeSlideResponse
import com.talviren.ssczlib.entity.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GameApi {

    /**
     * 首页轮播刷新
     */
    @POST("/api/lottery/index/slides")
    fun getHomeSlides(): Observable<HttpRootResult<HomeSlideResponse>>

    @POST("/api/lottery/index/notice")
    fun getHomeNotice(): Observable<HttpRootResult<HomeNoticeResponse>>


    /**
     * 首页游戏列表
     */
    @POST("/api/lottery/index/games")
    fun getHomeGames(): Observable<HttpRootResult<HomeGameResponse>>

    @POST("/api/lottery/index/ranks")
    fun getHomeRanks(): Observable<HttpRootResult<HomeRankResponse>>

    @FormUrlEncoded
    @POST("/api/lottery/game/getResult/")
    fun getGameResult(@Field("game") game: String, @Field("period") period: String): Observable<HttpRootResult<GameResultResponse>>


    @POST("/api/lottery/msg/indexMsg")
    fun getHomeMsg(): Observable<HttpRootResult<HomeMsgResponse>>

    @POST("/api/lottery/game/categories")
    fun getGameCategories(): Observable<HttpRootResult<GameCategoryResponse>>


    /**
     * Sends only the game form field, so the item list is selected by game alone.
     */
    @FormUrlEncoded
    @POST("/api/lottery/game/items/")
    fun getGameItems(@Field("game") game: String): Observable<HttpRootResult<GameItemsResponse>>


    /**
     * Takes no parameters, unlike getGameResult, so the request carries no game or period.
     */
    @POST("/api/lottery/game/periods/")
    fun getGameNextResult(): Observable<HttpRootResult<GameNextResultResponse>>

}
