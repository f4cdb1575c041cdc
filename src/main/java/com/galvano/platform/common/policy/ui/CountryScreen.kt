/*
 * Shows a searchable country picker in which a text field filters the view model's country list by
 * name, and a lazy list shows the matches as full-width buttons. The current choice comes from
 * viewModel.country, a code that is uppercased and looked up in CountryDataAdapter to get a
 * display name. That name colors and check-marks the matching row, and the list scrolls to it.
 * Tapping a row writes its code to viewModel.country before calling ChangeScreen with the current
 * policyType. Rows are rounded only at the ends of the list, so the filtered list reads as one
 * card.
 */
package com.galvano.platform.common.policy.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppDrawable
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.common.database.CountryDataAdapter
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.JoypleCountry
import kotlinx.coroutines.launch

@Composable
fun CountryScreen(modifier: Modifier = Modifier , viewModel: PolicyAndCountryViewModel){
    // The language adapter only supplies the search placeholder, with a Korean fallback string;
    // the country adapter turns a country code into the display name used for marking.
    val joypleDatabase = LanguageDataAdapter.GetInstance()
    val countryDatabase = CountryDataAdapter.GetInstance()
    val dimension = LocalAppDimensions.current
    val typo = LocalAppTypography.current
    val colors = LocalAppColors.current
    val drawables = LocalAppDrawable.current
    // Read on every recomposition, but the filtered result below is cached by remember keyed on
    // searchQuery alone.
    val countries = viewModel.getCountryList()

    var searchQuery by remember { mutableStateOf("") }

    // 검색어에 따라 필터링
    val filteredCountries = remember(searchQuery) {
        // A blank query, including one of only spaces, keeps the full list; otherwise any
        // case-insensitive substring of the name matches, so "an" keeps both "Japan" and "Canada".
        if (searchQuery.isBlank()) countries
        else countries.filter { it.name.contains(searchQuery, ignoreCase = true) }
    }

    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.policyAndCountryBackground),
        horizontalAlignment = Alignment.CenterHorizontally)
    {
        // Narrows the content to a fixed width taken from the email dimension set; the outer
        // column centers this block horizontally.
        Column(
            modifier = modifier
                .width(dimension.common.email.contentWidthSize),
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(dimension.common.policyDefaultSpacer))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            )
            {
                // weight(1f) gives the field all row width left after the arrow image; the Done
                // action clears focus, which dismisses the keyboard.
                BasicTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier
                        .weight(1f)
                        .height(dimension.common.countryBtnHeight)
                        .padding(start = dimension.common.policyPaddingStartEnd, end = dimension.common.policyPaddingStartEnd)
                        .background(colors.policyContents, RoundedCornerShape(dimension.common.policyDefaultRadius)),
                    textStyle = typo.countryInputContents,  // 입력 텍스트 색
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }), // 👈 완료 버튼 누르면 포커스 해제
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(start = dimension.common.policyPaddingStartEnd, end = dimension.common.policyPaddingStartEnd),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder test is isEmpty, not isBlank, so a query of spaces
                            // hides the placeholder while the list still shows every country.
                            if (searchQuery.isEmpty()) {
                                Text(
                                    text = joypleDatabase.getString("country_region_input", "국가·지역을 입력해주세요."),
                                    color = Color(0xFF999999),
                                    style = typo.countryInputPlaceHolderContents
                                )
                            }
                            // Drawn after the placeholder in the same Box so typed text overlays
                            // it; without this call the field shows no editable text.
                            innerTextField()
                        }
                    }
                )

                Image(
                    modifier = Modifier.height(25.dp),
                    painter = painterResource(id = drawables.policy_arrow_up),
                    contentDescription = null
                )
            }

            Spacer(Modifier.height(dimension.common.policyDefaultRadius))

            val listState = rememberLazyListState()
            val coroutineScope = rememberCoroutineScope()

            // Starts empty and is overwritten during composition whenever viewModel.country is
            // non-empty; if the country is cleared, the last looked-up name stays marked.
            var markCountry = remember { mutableStateOf("") }
            if(viewModel.country.value.isNotEmpty()){
                markCountry.value = countryDatabase.getString(viewModel.country.value.uppercase())
            }
            // 선택된 국가 인덱스 찾기
            val selectedIndex = filteredCountries.indexOfFirst { it.name == markCountry.value }

            // 선택 변경 시 해당 아이템으로 스크롤
            LaunchedEffect(selectedIndex) {
                // selectedIndex is -1 when no filtered row has the marked name, for example when
                // the query hides the selected country, so nothing scrolls; the effect reruns each
                // time the index changes, so filtering that moves the selected row scrolls to its
                // new position.
                if (selectedIndex >= 0) {
                    // The scroll runs on the screen's remembered scope, so a new selectedIndex
                    // restarting the effect does not cancel a scroll already launched.
                    coroutineScope.launch {
                        listState.scrollToItem(selectedIndex)

                    }
                }
            }

            // Zero spacing here; gaps between rows come from the Spacers added inside each item
            // instead.
            LazyColumn(
                state = listState,
                verticalArrangement = Arrangement.spacedBy(0.dp)
            )
            {
                itemsIndexed(
                    items = filteredCountries
                )
                { index: Int, item: JoypleCountry ->
                    val topRadius = if (index == 0) dimension.common.policyDefaultRadius else 0.dp
                    // With three rows, index 0 gets rounded top corners, index 2 rounded bottom
                    // corners, and index 1 stays square.
                    val bottomRadius = if (index == filteredCountries.lastIndex) dimension.common.policyDefaultRadius else 0.dp

                    val itemShape = when {
                        index == 0  -> RoundedCornerShape(topStart = topRadius, topEnd = topRadius)
                        index == filteredCountries.lastIndex -> RoundedCornerShape(bottomStart = bottomRadius, bottomEnd = bottomRadius)
                        else -> RoundedCornerShape(0.dp)
                    }

                    // A single row is both first and last, and the when above picks only the
                    // top-corner shape for it, so all four corners are rounded here.
                    val finalShape = if (filteredCountries.size == 1) {
                        RoundedCornerShape(dimension.common.policyDefaultRadius)
                    } else {
                        itemShape
                    }

                    // ▶ 버튼: Row 전체가 클릭되도록 Button 의 content 로 사용
                    Button(
                        onClick = {
                            viewModel.country.value = item.code
                            viewModel.ChangeScreen(viewModel.policyType.value)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimension.common.countryBtnHeight)
                            .padding(start =dimension.common.policyPaddingStartEnd, end = dimension.common.policyPaddingStartEnd),
                        shape = finalShape,
                        colors = ButtonDefaults.buttonColors(containerColor = colors.policyContents),
                        contentPadding = PaddingValues(10.dp),
                    )
                    {
                        // Color and check mark both compare item.name with markCountry, so marking
                        // matches by display name rather than by code; every row with that name is
                        // marked.
                        Row(modifier=Modifier.padding(1.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically)
                        {
                            Text(
                                text = item.name,
                                color = if (item.name == markCountry.value) colors.policySelectCountryTitle else colors.policyTitle, // 선택되면 다른 색
                                style = typo.countryContents
                            )

                            // 선택된 국가면 체크 표시
                            if (item.name == markCountry.value) {
                                // The weighted spacer with fill set to true takes the free width,
                                // pushing the check image to the right edge of the button.
                                Spacer(Modifier.weight(1f, true))

                                Image(
                                    modifier = Modifier.height(25.dp),
                                    painter = painterResource(id = drawables.policy_country_check),
                                    contentDescription = null
                                )
                            }
                        }
                    }

                    // Between rows a 1dp gap lets the background show as a separator; after the
                    // last row a larger spacer leaves room at the bottom of the list.
                    if(filteredCountries.lastIndex != index) Spacer(Modifier.height(1.dp))
                    else Spacer(Modifier.height(dimension.common.policyDefaultSpacer))
                }
            }
        }
    }
}
