#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aar:
# puts their classes into target/classes, builds R classes (app + every library package) and
# target/resources.ap_ (read by Robolectric via com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=target FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
rm -rf $T/aar-x $T/r && mkdir -p $T/classes $T/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  mkdir -p "$d/c" && unzip -q "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$d/c"; done
  # Kotlin module files (they map top-level functions to classes) get unique names, as they may clash
  for m in "$d"/c/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "${m%/*}/$n.kotlin_module"; done
  cp -r "$d/c/." $T/classes/
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt2-only syntax; android:lStar (API 31) is unknown to the API 29 framework-res: declare a local
# attr android_lStar instead, which yields the same R.styleable field name
sed -i 's/<id name=/<item type="id" name=/g; s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' $T/aar-x/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FW \
  -J $T/r -F $T/resources.ap_ --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
javac -nowarn -d $T/classes $(find $T/r -name R.java)
