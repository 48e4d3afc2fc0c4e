package com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces

import com.talviren.commonlib.weight.hyrecyclerview.base.ItemViewDelegate

/**
 * A row delegate of the odds board.
 */
interface MItemViewDelegate<T> : ItemViewDelegate<T>
