/*
 * Shows a game screen and, once its view exists, asks the server for next-result data through
 * GameApi. The game code can come from setNameAndGame or from the "game" argument. The argument is
 * read in onViewCreated, after setNameAndGame, so when present it replaces the value set earlier.
 * Both requests are bound to FragmentEvent.DESTROY.
 */
package com.talviren.ssczlib.module.game.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.GameApi
import com.talviren.ssczlib.entity.GameNextResultResponse
import com.talviren.ssczlib.entity.GameResultResponse
import com.talviren.ssczlib.http.BaseObserver
import com.talviren.ssczlib.http.HttpHelper

class LotteryGameFragment : BaseFragment() {
    /**
     * Both fields start as empty strings until setNameAndGame or the arguments fill them.
     */
    private var name: String = ""
    private var game: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_game, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // If an arguments bundle is attached it must hold "game", or the non-null assertion
            // throws.
            game = it.getString("game")!!
        }

        click()
        loadResult()

    }

    private fun click() {

    }

    private fun loadResult() {
        // bindUntilEvent(FragmentEvent.DESTROY) disposes the subscription on destroy, so no
        // callback reaches a destroyed fragment.
        HttpHelper.create(GameApi::class.java).getGameNextResult()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<GameNextResultResponse>() {
                    override fun onHandlerSuccess(value: GameNextResultResponse) {
                    }


                })
    }
    private fun loadResult(period: String) {
        // Sends the current game field with the given period, so game must be set before this
        // runs.
        HttpHelper.create(GameApi::class.java).getGameResult(game,period)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<GameResultResponse>() {
                    override fun onHandlerSuccess(value: GameResultResponse) {
                    }


                })
    }

    /**
     * Called from outside before the view is created, otherwise onViewCreated cannot see these
     * values.
     */
    fun setNameAndGame(name: String, game: String) {
        this.game = game
        this.name = name
    }


}
