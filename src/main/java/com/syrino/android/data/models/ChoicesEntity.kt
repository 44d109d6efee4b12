/*
 * Keeps a list of choice tallies and derives their total and a tally-weighted average value. Both
 * initialize and updateChoice replace rawDataList and then call recalculateStats, so totalTally
 * and the average stay in step with the list. getShortDisplayString formats one choice's truncated
 * text and tally for display.
 */
package com.syrino.android.data.models

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.models.utils.StringUtil
import java.io.Serializable
import kotlin.math.roundToInt

class ChoicesEntity : Serializable
{
    companion object
    {
        private const val CHOICE_SHORT_DISPLAY_FORMAT = "%s (%s)"
        private const val CHOICE_DISPLAY_MAX_LENGTH   = 20
    }

    private var averageValue = 0f

    var totalTally = 0
        private set

    var rawDataList: List<ChoiceData> = listOf()
        private set

    val roundedAverageValue: Int
        get() = averageValue.roundToInt()

    fun recalculateStats()
    {
        var totalWeightedValue = 0

        totalTally = 0

        rawDataList.forEach { choiceData ->
            totalTally += choiceData.tally
            totalWeightedValue += choiceData.value * choiceData.tally
        }

        // Values 1 and 3 with tallies 2 and 1 give 5/3, about 1.67, which roundedAverageValue
        // rounds to 2. An empty list or all-zero tallies yield 0 rather than a division by zero.
        averageValue = if (totalTally != 0) totalWeightedValue.toFloat() / totalTally
        else 0f
    }

    fun getShortDisplayString(choiceId: String): String
    {
        // An unknown id falls back to a default ChoiceData, so a string is still produced from its
        // defaults.
        val choiceData = rawDataList.firstOrNull { choiceData -> choiceData.id == choiceId } ?: ChoiceData()

        return CHOICE_SHORT_DISPLAY_FORMAT.format(
            StringUtil.truncateTextWithEllipsis(choiceData.text, CHOICE_DISPLAY_MAX_LENGTH),
            choiceData.tally,
        )
    }

    fun initialize(dataList: List<ChoiceData>)
    {
        rawDataList = dataList
        recalculateStats()
    }

    fun updateChoice(choice: ChoiceData)
    {
        val temp = rawDataList.toMutableList()
        // A new id is added with its tally forced to 1. An existing id instead has its stored
        // entry bumped by one, so the passed object's tally is ignored in that case.
        if (temp.none { temp -> temp.id == choice.id })
        {
            choice.tally = 1
            temp.add(choice)
        }
        else
        {
            temp.firstOrNull { choiceData -> choiceData.id == choice.id }?.run {
                tally += 1
            }
        }

        // Sorting by id keeps the list order independent of the order in which choices arrive.
        if (temp.count() > 1) temp.sortBy { it.id }

        rawDataList = temp
        recalculateStats()
    }
}
