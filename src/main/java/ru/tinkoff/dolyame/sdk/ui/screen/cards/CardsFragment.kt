/*
 * Draws the card selection as a vertical list of TextViews built in code: a title row, one row per
 * saved card in CardsState, then a new-card row. Drawing starts when CardsViewModel.events
 * delivers Initial. Each row's tag is its choice id, and only the chosen row is selected and
 * tinted.
 */
package ru.tinkoff.dolyame.sdk.ui.screen.cards

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.analytics.DensityUtils
import ru.tinkoff.dolyame.sdk.analytics.observeFlow
import ru.tinkoff.dolyame.sdk.di.DolyameKoinContext
import ru.tinkoff.dolyame.sdk.ui.model.PaymentChoiceUiModel

/**
 * The card selection screen: the saved cards of CardsState, then the new-card choice, with the
 * chosen one marked.
 */
internal class CardsFragment : Fragment(), KoinComponent {

    private val cardsState: CardsState by inject()
    private val cardsViewModel: CardsViewModel by inject()
    private lateinit var list: LinearLayout

    /**
     * Lazy inject() resolves through this, so both fields come from DolyameKoinContext rather than
     * the default Koin context.
     */
    override fun getKoin(): Koin = DolyameKoinContext.koinContext.get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // peekContent leaves the Event unhandled, so every delivery of Initial redraws, and events
        // already holds Initial when collection starts.
        viewLifecycleOwner.observeFlow(cardsViewModel.events) { event ->
            if (event.peekContent() == CardsEvent.Initial) showChoices()
        }
    }

    private fun showChoices() {
        // Drops earlier rows so a redraw doesn't stack a second copy of the list.
        list.removeAllViews()
        // The 22sp set here overrides the 17sp that row applies, and the title row gets no tag.
        list.addView(row(getString(R.string.dolyame_cards_title), false).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        })
        // A saved card without pan is titled by its id, and the new-card row always comes last
        // with an empty logo.
        val choices = cardsState.cards.map {
            PaymentChoiceUiModel(it.id, it.pan ?: it.id, it.logoFile, null)
        } + PaymentChoiceUiModel(
            PaymentChoiceUiModel.ID_NEW_CARD,
            getString(R.string.dolyame_new_card),
            "",
            null
        )
        // A null chosenCard means the new card, so after choose(null) the new-card row is marked;
        // while isChosen is false no row is selected.
        val chosenId = cardsState.chosenCard?.id ?: PaymentChoiceUiModel.ID_NEW_CARD
        for (choice in choices) {
            list.addView(row(choice.title, cardsState.isChosen && choice.id == chosenId).apply {
                tag = choice.id
            })
        }
    }

    private fun row(text: String, chosen: Boolean) = TextView(requireContext()).apply {
        this.text = text
        isSelected = chosen
        val color = if (chosen) R.color.dolyame_text_action else R.color.dolyame_black
        setTextColor(ContextCompat.getColor(context, color))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        minHeight = resources.getDimensionPixelSize(R.dimen.dolyame_sf_min_row_height)
        gravity = android.view.Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dpToPx(context, 16).toInt()
        setPadding(padding, 0, padding, 0)
    }
}
