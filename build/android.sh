#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars, puts their classes on the class path (target/classes; androidx.test:monitor into
# target/test-classes), links the app's and the libraries' resources with Debian's aapt into
# target/resources.ap_, writes R.java into target/generated-sources/r, and points Robolectric at the
# resource package (com/android/tools/test_config.properties).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "android.sh: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android.sh: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources"
libres=() packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    out="$target/classes"
    case $(basename "$dir") in monitor-*) out="$target/test-classes" ;; esac
    if [ ! "$dir.unpacked" -nt "$aar" ] || [ ! -d "$out/androidx" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$out"
        if [ -d "$dir/res" ]; then
            # aapt 1 rejects three forms that newer tools write: rewrite them in the copy.
            find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g' {} +
            find "$dir/res" -name '*.xml' -path '*/layout*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
        touch "$dir.unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        libres+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# R.java is written to a scratch folder and copied only when it changed, so that an unchanged R
# does not make the compiler rebuild everything.
rm -rf "$target/r-new" && mkdir -p "$target/r-new"
aapt package -f -m --auto-add-overlay \
    -J "$target/r-new" \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${libres[@]}" \
    -A "$root/src/main/assets" \
    -I "$framework" \
    -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The first commit holds studios/applab/evdalio/Manifest.java itself.
rm -f "$target/r-new/studios/applab/evdalio/Manifest.java"
if ! diff -rq "$target/r-new" "$target/generated-sources/r" >/dev/null 2>&1; then
    rm -rf "$target/generated-sources/r" && mv "$target/r-new" "$target/generated-sources/r"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=studios.applab.evdalio
PROPS
