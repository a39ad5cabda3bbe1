#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes beside ours and links all resources with aapt.
set -euo pipefail
t=target
for a in $t/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
  # Kotlin finds an AAR's top-level functions (core-ktx extensions) only through its .kotlin_module
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $t/classes 2>/dev/null || true
  [ -f "$d/res/values/values.xml" ] && sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g; s/<id name="([^"]+)"\/>/<item type="id" name="\1"\/>/g' "$d/res/values/values.xml"
  [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
done
res=(); pk=()
for d in $t/aar/*/; do [ -d "$d/res" ] && res+=(-S "$d/res") && pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=org.telegram.messenger\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
