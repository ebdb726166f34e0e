#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into the output folders, resources for aapt), links the
# app's resources with Debian's aapt into R classes and the resource file Robolectric loads.
set -euo pipefail
BUILD=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES=$BUILD/aar-res
GEN=$BUILD/generated-sources/r
rm -rf "$RES" "$GEN" "$BUILD/test-config"
mkdir -p "$RES" "$GEN" "$BUILD/classes" "$BUILD/test-classes" "$BUILD/test-config/com/android/tools"

unpack_classes() { # $1 = aar, $2 = target folder
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$2"
  done
  rm -rf "$tmp"
}

res_args=()
for aar in "$BUILD"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  unpack_classes "$aar" "$BUILD/classes"
  dir=$RES/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  [ -d "$dir/res" ] || continue
  # aapt v1 reads neither API 30+ qualifiers nor these newer value forms.
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
    's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
  find "$dir/res" -name "*.xml" ! -path "*/values*" -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  res_args+=(-S "$dir/res")
done
for aar in "$BUILD"/aar/test/*.aar; do
  [ -f "$aar" ] && unpack_classes "$aar" "$BUILD/test-classes"
done

aapt package -f --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" -m -J "$GEN" --output-text-symbols "$BUILD" -F "$BUILD/resources.ap_"

# Each library's R class holds the app's ids for the symbols the library names in its own R.txt.
for dir in "$RES"/*; do
  [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != com.macsltq2.ltq ] && [ ! -f "$GEN/${pkg//.//}/R.java" ] || continue
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" 'NR == FNR { want[$2 " " $3] = 1; next }
    want[$2 " " $3] { val = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
      body[$2] = body[$2] "    public static " ($1 == "int" ? "final int " : "int[] ") $3 " = " val ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (t in body) print "  public static final class " t " {\n" body[t] "  }"
      print "}" }' "$dir/R.txt" "$BUILD/R.txt" > "$GEN/${pkg//.//}/R.java"
done

cat > "$BUILD/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$BUILD/resources.ap_
android_custom_package=com.macsltq2.ltq
PROPS
