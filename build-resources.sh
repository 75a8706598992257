#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources to compile into target/src, unpacks
# the AARs that Maven copied to target/aars (Robolectric's among them), their classes into
# target/classes, and compiles the app's and the AARs' resources with aapt1 into
# target/resources.ap_, writing the R classes into target/src.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target
rm -rf $T/src $T/res-prep
mkdir -p $T/classes $T/res-prep
cp -r src/main/java $T/src
# aapt generates these R classes; the outline class needs androidx.work, which nothing uses.
rm $T/src/com/galnobex/browse/R.java $T/src/androidx/lifecycle/runtime/R.java \
   "$T/src/androidx/work/Constraints\$Builder\$\$ExternalSyntheticApiModelOutline0.java"

res_args=() packages=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar) aar=$T/aars/$(basename "$file" .aar)
  rm -rf "$aar" && unzip -q "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  [ -f "$aar/AndroidManifest.xml" ] &&
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  [ -d "$aar/res" ] || continue
  mkdir -p "$T/res-prep/$name"
  for dir in "$aar"/res/*/; do
    # API 31+ folders name framework resources that the API 29 framework-res lacks.
    [[ $(basename "$dir") =~ -v(3[1-9]|[4-9][0-9]) ]] || cp -r "$dir" "$T/res-prep/$name/"
  done
  res_args+=(-S "$T/res-prep/$name")
done
find $T/res-prep -path '*/values*/*.xml' -exec perl -0pi -e '
  s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/(<attr) format="[^"]*" (name="android:[^"]*")/$1 $2/g;
  s/(<attr name="android:[^"]*") format="[^"]*"/$1/g;
  s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g' {} +
find $T/res-prep -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +

# android:lStar (API 31), which core 1.9 names, from a tiny shim package.
mkdir -p $T/lstar/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/lstar/AndroidManifest.xml
cat > $T/lstar/res/values/attrs.xml <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk 2>/dev/null

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -I $T/lstar.apk -J $T/src -F $T/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" > $T/aapt.log 2>&1 ||
  { cat $T/aapt.log; exit 1; }
