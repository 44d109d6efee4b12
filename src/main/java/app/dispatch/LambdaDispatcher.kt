/*
 * Runs one of many unrelated zero-argument computations, chosen by the kind value, over the two
 * values stored beside it. Each branch casts first and second to the types that branch expects, so
 * a mismatched pair fails with ClassCastException only when invoke runs, not when the object is
 * built. Branches cover Android device and file lookups, Kotlin reflection descriptor building,
 * kotlinx.serialization name tables, lazy grid, staggered grid and pager item providers, and
 * Compose text-field work. Nothing is cached, so every call recomputes from the current captured
 * values. Any kind outside 0 to 28 falls to the final magnifier branch.
 */
package app.dispatch

import grid.GridItemProvider
import layout.RulerStateHolder
import pager.PagerIntervalContent
import staggeredgrid.StaggeredGridItemProvider
import textfield.SelectionOffsetMapper
import textfield.TransformedTextResult

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldCharSequence
import androidx.compose.foundation.text.input.internal.CodepointTransformation
import androidx.compose.foundation.text.input.internal.OffsetMappingCalculator
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState
import androidx.compose.foundation.text.input.internal.toVisualText
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.LookaheadCapablePlaceable
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import androidx.datastore.DataStoreSingletonDelegate
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.datastore.preferences.preferencesDataStoreFile

import com.datadog.android.core.internal.system.BuildSdkVersionProvider
import com.datadog.android.core.internal.system.DefaultAndroidInfoProvider

import kotlin.reflect.jvm.internal.E_2
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.computeNewDefaultTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.buildDeserializationNamesMap

// Several no-argument lambdas merged into one class; [kind] selects the body, [first] and [second] are its captures.
class LambdaDispatcher(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : ()->Any? {
    /**
     * Returns whatever the selected branch produces: side-effect branches return Unit, case 18
     * returns true, and cases 2, 14, 22 and 23 can return null.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // The context and SDK-version provider go straight to the companion's resolver, and
            // its result is returned unchanged.
            0 -> DefaultAndroidInfoProvider.Companion.resolveDeviceType(first as Context, second as BuildSdkVersionProvider)
            // The descriptor is looked up in the function's container by the name in second,
            // together with the function's own h value.
            1 -> (first as KFunctionImpl).container.findFunctionDescriptor(
                second as String,
                (first).h
            )
            2 -> {
                // Case 2 reads a value through owner.c using the first entry of E_2.h, then loads
                // a class only if that value carries a non-empty multifile class name.
                val owner = (first as E_2)
                val i = E_2.h[0]
                val b = owner.c
                val value = b.getValue(owner, i)
                // The nullable cast lets a null value become a null result, but a non-null value
                // of any other type throws here.
                val kotlinClass = value as ReflectKotlinClass?
                kotlinClass?.classHeader?.multifileClassName?.takeIf { it.isNotEmpty() }?.let {
                    (second as KPackageImpl).jClass.classLoader.run {
                        // Header names use slashes, so a/b/C becomes a.b.C, the dotted form
                        // loadClass expects, resolved through the package class's own loader.
                        loadClass(it.replace('/', '.'))
                    }
                }

            }
            // The serializer's b value wins when non-null; otherwise an unmarked descriptor named
            // by second is built, anew on each call.
            3 -> (first as EnumSerializer<*>).b ?: first.createUnmarkedDescriptor(
                second as String
            )
            4 -> {
                // The interval content is read once, so the provider and the key-index map are
                // built from the same content value.
                val itemProviderLambdaRef = (first as State<LazyGridIntervalContent>).value
                val state = second as LazyGridState

                // The key-index map uses the state's nearestRange as read at this call.
                GridItemProvider(
                    state,
                    itemProviderLambdaRef,
                    NearestRangeKeyIndexMap(state.nearestRange, itemProviderLambdaRef)
                )
            }
            // Case 5 renders an annotation-like string, e.g. class a.B with map {x=1, y=[1, 2]}
            // gives @a.B(x=1, y=[1, 2]).
            5 -> buildString {
                append('@')
                // canonicalName is null for local or anonymous classes, which appends the text
                // null.
                append((first as Class<*>).canonicalName)
                val map = second as Map<*, *>
                // Entries follow the map's iteration order, and an empty map still yields (), as
                // in @a.B(). Arrays of every primitive or object kind go through contentToString
                // so their elements print instead of an identity string.
                map.entries.joinTo(
                    this, ", ", "(", ")",
                    transform = {
                        val value = it.value
                        val valueStr = when (value) {
                            is Array<*> -> value.contentToString()
                            is BooleanArray -> value.contentToString()
                            is ByteArray -> value.contentToString()
                            is CharArray -> value.contentToString()
                            is ShortArray -> value.contentToString()
                            is IntArray -> value.contentToString()
                            is LongArray -> value.contentToString()
                            is FloatArray -> value.contentToString()
                            is DoubleArray -> value.contentToString()
                            else -> value
                        }
                        "${it.key}=$valueStr"
                    }
                )
            }
            // Case 6 runs only for its side effect: nothing is called when rulers is null, and
            // Unit is returned either way.
            6 -> {
                (first as RulerStateHolder).measureResult.rulers?.invoke((second as LookaheadCapablePlaceable).rulerScope)
                Unit
            }
            // The map is built from the descriptor and the Json instance and returned unchanged.
            7 -> buildDeserializationNamesMap(first as SerialDescriptor, second as Json)
            8 -> {
                val d = (first as SerialDescriptor)
                // The result has one slot per element in element order, holding the strategy's
                // JSON name for that element's serial name. A descriptor with zero elements gives
                // an empty array.
                Array(d.elementsCount) { index ->
                    val baseName = d.getElementName(index)
                    // second is cast inside the loop, so a wrong type fails on the first element
                    // and is never detected when there are no elements.
                    val jsonName = (second as JsonNamingStrategy).serialNameForJson(
                        d,
                        index,
                        baseName
                    )
                    jsonName
                }
            }
            9 -> {
                // Same shape as case 4, but for staggered grids: content is read once and shared
                // by the provider and key-index map.
                val itemProviderLambdaRef = (first as State<LazyStaggeredGridIntervalContent>).value
                val state = second as LazyStaggeredGridState

                StaggeredGridItemProvider(
                    state,
                    itemProviderLambdaRef,
                    NearestRangeKeyIndexMap(state.nearestRange, itemProviderLambdaRef)
                )
            }
            10 -> {
                // Case 10 builds an abstract interface descriptor whose only supertype is the
                // built-ins Any type, with no source element and the flag false, passing b_2
                // applied to a and the companion's f as its first two arguments.
                ClassDescriptorImpl(
                    (first as JvmBuiltInClassDescriptorFactory).b_2.invoke(first.a),
                    JvmBuiltInClassDescriptorFactory.f,
                    Modality.ABSTRACT,
                    ClassKind.INTERFACE,
                    listOf(first.a.builtIns.anyType),
                    SourceElement.NO_SOURCE,
                    false,
                    second as StorageManager
                ).apply {
                    // initialize runs after construction because the CloneableClassScope needs the
                    // descriptor itself as this; it gets an empty constructor set and a null
                    // primary constructor.
                    initialize(
                        CloneableClassScope(
                            second,
                            this
                        ), emptySet(), null
                    )
                }
            }
            // The copy uses an empty resolver cache and takes second as its containing
            // declaration.
            11 -> (first as LazyJavaClassDescriptor).copy(
                JavaResolverCache.EMPTY,
                second as ClassDescriptor
            )
            12 -> {
                // Pager variant of case 4: one content read feeds both the provider and the
                // key-index map.
                val itemProviderLambdaRef = (first as State<PagerIntervalContent>).value
                val state = second as PagerState

                PagerLazyLayoutItemProvider(
                    state,
                    itemProviderLambdaRef,
                    NearestRangeKeyIndexMap(state.nearestRange, itemProviderLambdaRef)
                )
            }
            // Calls b on the holder with the type refiner from second and returns its result.
            13 -> (first as ScopesHolderForClass<*>).b.invoke(
                second as KotlinTypeRefiner
            )
            14 -> {
                // Given anchor bounds win. When they are null, attached coordinates give a
                // rectangle at the origin with their size, e.g. 200x50 gives Rect(0, 0, 200, 50).
                // Detached coordinates give null.
                val anchorBounds = first as Rect?
                anchorBounds ?: (second as LayoutCoordinates).run {
                    takeIf { it.isAttached }?.size?.toSize()
                    ?.toRect()
                }
            }
            // The DataStore file is resolved from the context using the delegate's a value.
            15 -> (first as Context).dataStoreFile((second as DataStoreSingletonDelegate).a)
            // MODE_PRIVATE keeps the preferences file private to the calling app, and the name
            // comes from second.
            16 -> (first as Context).getSharedPreferences(
                second as String,
                Context.MODE_PRIVATE
            )

            17 -> {
                // Example: stored selection 3..3 and new selection 5..5 cause a write. A value
                // whose text alone differs, with the same selection and composition, is dropped.
                val newValue = first as TextFieldValue
                val textFieldValueState = second as MutableState<TextFieldValue>

                // Write the value back only when its selection or composition differs from the stored one.
                if (newValue.selection != textFieldValueState.value.selection ||
                    newValue.composition != textFieldValueState.value.composition
                ) {
                    textFieldValueState.value = newValue
                }
                Unit
            }
            18 -> {
                val state = (first as LegacyTextFieldState)
                state.onImeActionPerformed(
                    (second as ImeOptions).imeAction
                )
                // true is returned whatever the IME action was.
                true
            }
            // Like case 15, but resolved through the preferences variant from the delegate's a
            // value.
            19 -> {
                (first as Context).preferencesDataStoreFile((second as PreferenceDataStoreSingletonDelegate).a)
            }
            20 -> {
                // The annotation's fully qualified name selects a built-in class of the module,
                // and that class's default type is returned.
                val module = (first as LazyJavaResolverContext).module
                module.builtIns.getBuiltInClassByFqName(
                    (second as JavaAnnotationDescriptor)
                        .fqName
                ).defaultType
            }
            21 -> {
                val state = first as TextFieldSelectionState
                // Focus is requested only when the state is unfocused, so calls on a focused field
                // do nothing.
                if (!state.isFocused) {
                    (second as TextFieldDecoratorModifierNode).requestFocus()
                }
                Unit
            }
            22 -> with(first as TransformedTextFieldState) {
                // The text comes from e's value when e and its text are non-null, else from a's
                // value.
                val outputText = e?.value?.text
                    ?: a.value

                val outputTextAffinity = this.selectionWedgeAffinity
                // A fresh calculator per call records the offset shifts made by toVisualText, and
                // those shifts are later used to map selection and composition.
                val offsetMapping = OffsetMappingCalculator()
                val visualText = outputText.toVisualText(
                    second as CodepointTransformation,
                    offsetMapping
                )

                // Only the exact same instance counts as untransformed. An equal but new sequence
                // still produces a result.
                if (visualText === outputText) {
                    null
                } else {
                    // Selection is always mapped, using the state's selectionWedgeAffinity.
                    val newSelection = outputText.selection.let {
                        SelectionOffsetMapper.mapToTransformed(
                            it,
                            offsetMapping,
                            outputTextAffinity
                        )
                    }
                    // Composition stays null when the source text has none.
                    val newComposition = outputText.composition?.let {
                        SelectionOffsetMapper.mapToTransformed(
                            it,
                            offsetMapping,
                            outputTextAffinity
                        )
                    }
                    val transformedOutput =
                        TextFieldCharSequence(visualText, newSelection, newComposition)

                    // The result carries the same calculator that recorded the transformation.
                    TransformedTextResult(
                        transformedOutput,
                        offsetMapping
                    )
                }
            }
            23 -> with(first as TransformedTextFieldState) {
                // Unlike case 22, this reads only a's value and never consults e.
                val outputText = a.value
                val outputTextAffinity = this.selectionWedgeAffinity
                val offsetMapping = OffsetMappingCalculator()
                // The buffer is tied to offsetMapping before transformOutput runs, so edits made
                // by the transformation are recorded in it.
                val buffer = TextFieldBuffer(
                    charSequence = outputText,
                    calculator = offsetMapping
                )

                (second as OutputTransformation).transformOutput(buffer)
                val changes = buffer.changes
                // No recorded edits yields null. For example, a transformation inserting one
                // character gives changeCount 1 and produces a result.
                if (changes.changeCount == 0) {
                    null
                } else {
                    val newSelection = outputText.selection.let {
                        SelectionOffsetMapper.mapToTransformed(
                            it,
                            offsetMapping,
                            outputTextAffinity
                        )
                    }
                    val newComposition = outputText.composition?.let {
                        SelectionOffsetMapper.mapToTransformed(
                            it,
                            offsetMapping,
                            outputTextAffinity
                        )
                    }
                    // The output is the buffer's edited text with the mapped selection and
                    // composition.
                    val transformedOutput = buffer.toTextFieldCharSequence(
                        selection = newSelection,
                        composition = newComposition
                    )

                    TransformedTextResult(
                        transformedOutput,
                        offsetMapping
                    )
                }
            }
            // Cases 24 and 25 both derive default type qualifiers: this one takes the descriptor's
            // annotations, and case 25 uses the given annotations directly.
            24 -> (first as LazyJavaResolverContext).computeNewDefaultTypeQualifiers(
                (second as ClassOrPackageFragmentDescriptor).annotations
            )
            25 -> (first as LazyJavaResolverContext).computeNewDefaultTypeQualifiers(
                second as Annotations
            )
            // A new package fragment is built on every call from the provider's a and the Java
            // package.
            26 -> LazyJavaPackageFragment((first as LazyJavaPackageFragmentProvider).a, second as JavaPackage)
            // Only the message is built, with draggingHandle read at call time.
            27 -> "Selection Handle drag cancelled for draggingHandle: ${(first as TextFieldSelectionState).draggingHandle} definedOn: ${second as Handle}"
            // The class finder lists known class names for the package that owns the scope.
            28 -> {
               (first as LazyJavaResolverContext)
                    .components
                    .finder.knownClassNamesInPackage(
                        fqName = (second as LazyJavaPackageScope).ownerDescriptor.fqName
                    )
            }
            else -> with(first as SelectionManager) {
                // The size is read once from the state and passed to the selection manager's
                // magnifier-center calculation. This branch also catches any unlisted kind.
                calculateSelectionMagnifierCenterAndroid((second as MutableState<IntSize>).value)
            }
        }
    }
}
