#!/bin/bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path,
# compiles the resources with Debian's aapt into R classes and the resource apk Robolectric reads,
# and compiles src/main/proto with protoc.
set -e
target=$1
cd "$(dirname "$0")/.."
aars=$target/aars
mkdir -p "$target/classes"

# 1) each AAR's classes.jar (and libs/*.jar) into target/classes: Maven puts no AAR on a class path
stamp=$target/aars.unpacked
if [ ! -f "$stamp" ] || [ pom.xml -nt "$stamp" ]; then
  for aar in "$aars"/*.aar; do
    rm -rf "${aar%.aar}"; unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "${aar%.aar}" 2>/dev/null || true
  done
  for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    # Kotlin finds a library's top-level functions (the -ktx extensions) through its .kotlin_module
    [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true; }
  done
  touch "$stamp"
fi

# 2) the AARs' res, with the constructs Debian's aapt rejects rewritten or left out
res=$target/aars-res
rm -rf "$res"; mkdir -p "$res"
S=(); P=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  if [ -f "$d/AndroidManifest.xml" ] && [ -f "$d/classes.jar" ]; then
    P+=("$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$res/$n"
  # resources for API 31 and later name framework attributes this aapt's framework-res lacks
  rm -rf "$res/$n"/*-v3[1-9]*
  find "$res/$n" -path '*values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]+" name="(android:[^"]+)"#<attr name="\1"#g'
  find "$res/$n" -path '*layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
  S+=(-S "$res/$n")
done

# 3) one aapt run: R for the app, for the SDK packages whose code uses R, and for every AAR package
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
P+=(ca.sollanor.eidmemobilesdk ca.sollanor.bluinkcameraview ca.sollanor.liveness)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F "$target/resources.ap_"
# the styleable index names the code reads (build/styleable-aliases: name, aapt field)
grep -v '^#' build/styleable-aliases | while read -r name field; do
  find "$gen" -name R.java -print0 | xargs -0 sed -i -E \
    "s/^([[:space:]]*)public static final int $field = ([0-9]+);/&\n\1public static final int $name = \2;/"
done

# the liveness module's own resources: its R names point at the liveness_ resources of the same
# type where the app has them, as a library's resources stand apart in a merged app
awk '/public static final class/ { split($0, w, " "); cls = w[5] }
     /public static final int [A-Za-z0-9_]+=/ { split($0, f, "[ =;]+"); has[cls "." f[6]] = 1
       if (f[6] ~ /^liveness_/) v[cls "." substr(f[6], 10)] = f[7] }
     { lines[NR] = $0; kind[NR] = cls }
     END { for (i = 1; i <= NR; i++) { l = lines[i]
             if (l ~ /public static final int [A-Za-z0-9_]+=/) { split(l, f, "[ =;]+"); k = kind[i] "." f[6]
               if (k in v) sub(/=[^;]+;/, "=" v[k] ";", l)
               if (f[6] ~ /^liveness_/ && !((kind[i] "." substr(f[6], 10)) in has))
                 print "        public static final int " substr(f[6], 10) "=" f[7] ";" }
             print l } }' "$gen/ca/sollanor/liveness/R.java" > "$gen/liveness.tmp"
mv "$gen/liveness.tmp" "$gen/ca/sollanor/liveness/R.java"

# 4) where Robolectric finds them
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=ca.sollanor.eid_me_and
PROPS

# 5) protobuf messages
out=$target/generated-sources/proto
rm -rf "$out"; mkdir -p "$out"
if ls src/main/proto/*.proto >/dev/null 2>&1; then
  chmod +x "$target/tools/protoc"
  "$target/tools/protoc" --java_out="$out" -I src/main/proto src/main/proto/*.proto
fi
