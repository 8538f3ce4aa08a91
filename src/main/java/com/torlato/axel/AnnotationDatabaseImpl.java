/*
 * Keeps precomputed tables, keyed by fully qualified class name, that say which fields carry
 * injection annotations and which types may be bound. The caller passes in shared collections, and
 * each fill method adds entries to them. Only the field, injection-point and bindable-class
 * methods add anything. Field entries nest three levels: annotation name, then class name, then
 * the set of field names on that class. A nested class uses its binary name with a dollar sign,
 * such as WeatherService$Task.
 */
package com.torlato.axel;

import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

public class AnnotationDatabaseImpl extends AnnotationDatabase {

	@Override public void fillAnnotationClassesAndFieldsNames(
      HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
    String annotationClassName;
    Map<String, Set<String>> mapClassWithInjectionNameToFieldSet;
    annotationClassName = "com.google.inject.Inject";
    // The code gets the map for this annotation, or creates one, so it keeps entries that are
    // already under the same annotation. Putting a fresh map every time would discard them.
    mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet
        .get(annotationClassName);
    if (mapClassWithInjectionNameToFieldSet == null) {
      mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
      mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName,
          mapClassWithInjectionNameToFieldSet);
    }

    // Each class gets its own new set. A put for a class name already in the map replaces that
    // class's set rather than merging into it.
    Set<String> contextFieldSet = new HashSet<String>();
    contextFieldSet.add("context");
    mapClassWithInjectionNameToFieldSet.put("com.torlato.axel.weather.openweather.OpenWeatherApi",
        contextFieldSet);

    Set<String> apiFieldSet = new HashSet<String>();
    apiFieldSet.add("api");
    // The nested class is written as Class.getName returns it, with '$' rather than '.', so the
    // key matches the runtime class name.
    mapClassWithInjectionNameToFieldSet.put("com.torlato.axel.WeatherService$Task",
        apiFieldSet);

    // The annotationClassName variable is reused for the second annotation, and the same
    // get-or-create step runs for its map.
    annotationClassName = "roboguice.inject.InjectView";
    Map<String, Set<String>> mapViewClassWithInjectionNameToFieldSet =
        mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
    if (mapViewClassWithInjectionNameToFieldSet == null) {
      mapViewClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
      mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapViewClassWithInjectionNameToFieldSet);
    }

    // The config activity gets twenty-one field names. Order here has no effect because a HashSet
    // keeps no order.
    Set<String> viewFieldSet = new HashSet<String>();
    viewFieldSet.add("mPreviewImage");
    viewFieldSet.add("mPromoFalcImage");
    viewFieldSet.add("mPromoAirbImage");
    viewFieldSet.add("mPromoUbeImage");
    viewFieldSet.add("mIntervalSpinner");
    viewFieldSet.add("mContainer");
    viewFieldSet.add("mMiniambSwitch");
    viewFieldSet.add("mAppShortcutTwo");
    viewFieldSet.add("mPromoSpaceImage");
    viewFieldSet.add("mPromoSwoImage");
    viewFieldSet.add("mAppShortcutOne");
    viewFieldSet.add("mInteractiveSwitch");
    viewFieldSet.add("mPromoFueImage");
    viewFieldSet.add("mScaleRadioGroup");
    viewFieldSet.add("mTimeUnitSwitch");
    viewFieldSet.add("mFullambSwitch");
    viewFieldSet.add("mManualUpdateButton");
    viewFieldSet.add("mSmoothSwitch");
    viewFieldSet.add("mAppShortcutFour");
    viewFieldSet.add("mLogo");
    viewFieldSet.add("mAppShortcutThree");
    mapViewClassWithInjectionNameToFieldSet.put("com.torlato.axel.WeatherWatchFaceConfigActivity", viewFieldSet);
  }

  /**
   * No annotated methods are registered, so the map passed in is left unchanged.
   */
  @Override public void fillAnnotationClassesAndMethods(
      HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {
    // no-op
  }

  /**
   * Constructors are likewise left unregistered.
   */
  @Override public void fillAnnotationClassesAndConstructors(
      HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {
    // no-op
  }

  @Override public void fillClassesContainingInjectionPointSet(
      HashSet<String> classesContainingInjectionPointsSet) {
    // These three names match the class keys used in the field maps above.
    classesContainingInjectionPointsSet.add("com.torlato.axel.WeatherWatchFaceConfigActivity");
    classesContainingInjectionPointsSet.add("com.torlato.axel.weather.openweather.OpenWeatherApi");
    classesContainingInjectionPointsSet.add("com.torlato.axel.WeatherService$Task");
  }

  @Override public void fillBindableClasses(HashSet<String> injectedClasses) {
    // The bindable types are added as plain class-name strings.
    injectedClasses.add("android.content.Context");
    injectedClasses.add("android.widget.Switch");
    injectedClasses.add("android.widget.ImageView");
    injectedClasses.add("android.view.View");
    injectedClasses.add("android.widget.RadioGroup");
    injectedClasses.add("com.torlato.axel.weather.IWeatherApi");
    injectedClasses.add("android.view.ViewGroup");
    injectedClasses.add("android.widget.Spinner");
    // Each fragment manager type is added only when its FragmentUtil flag is true, so both, either
    // or neither may appear.
    if (FragmentUtil.hasNative) injectedClasses.add("android.app.FragmentManager");
      if (FragmentUtil.hasSupport) injectedClasses.add("android.support.v4.app.FragmentManager");
  }
}
