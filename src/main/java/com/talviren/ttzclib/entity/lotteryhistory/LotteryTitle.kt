package com.talviren.ttzclib.entity.lotteryhistory

/**
 * The head of the lottery history: the lottery names in their order.
 */
data class LotteryTitle(val titles: List<String> = emptyList())
