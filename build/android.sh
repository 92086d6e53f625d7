#!/usr/bin/env bash
# The Android steps that Maven has no plugin for, run from pom.xml:
#   resources: unpacks the AARs from target/aars, makes their res readable by Debian's aapt 10,
#              compiles src/main/res with them into target/resources.ap_ and R.java for the app
#              and each library, and tells Robolectric where the apk and manifest are.
#   kotlin:    compiles the Kotlin sources (with the Java ones and R visible) into target/classes
#              with the Kotlin Android Extensions plugin, then adds the AAR classes there.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
case "$1" in
resources)
  rm -rf $t/aar $t/generated-sources/r $t/aar-classes
  mkdir -p $t/aar $t/generated-sources/r $t/aar-classes $t/classes/com/android/tools
  args=() pkgs=()
  for f in $t/aars/*.aar; do
    d=$t/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/aar-classes
    [ -d "$d/res" ] || continue
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    args+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${args[@]}" -A $t/aar/qmui-2.0.1/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
  # R.java is mostly javadoc; without it javac and kotlinc read a tenth as much.
  find $t/generated-sources/r -name R.java -exec sed -i '/^ *\/\*\*/,/\*\//d' {} +
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.torteren.cleaning.zhushou\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/classes/com/android/tools/test_config.properties
  ;;
kotlin)
  ext=org.jetbrains.kotlin.android
  java -cp "$t/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -nowarn -d $t/classes \
    -classpath "$(cat $t/classpath.txt):$t/aar-classes" \
    -Xplugin=$t/kotlinc/kotlin-android-extensions-1.7.21.jar \
    -P "plugin:$ext:package=com.torteren.cleaning.zhushou,plugin:$ext:variant=main;$PWD/src/main/res,plugin:$ext:experimental=true,plugin:$ext:defaultCacheImplementation=hashMap,plugin:$ext:features=views" \
    src/main/java stubs $t/generated-sources/r/com/torteren/cleaning/zhushou/R.java
  cp -al --remove-destination $t/aar-classes/. $t/classes/
  ;;
esac
