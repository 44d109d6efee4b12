#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, before android-resources.sh.
# Copies src/main/java to target/included-sources less the first-commit files still out of the
# build: not-yet-built.txt names them, one path under src/main/java a line ('#' starts a comment).
# Kotlin and javac compile target/included-sources (and stubs/); error paths point into the copy.
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}"
out=$BUILD_DIR/included-sources
rm -rf "$out"
mkdir -p "$out"
cp -r "$BASEDIR/src/main/java/." "$out/"
n=0
while IFS= read -r path || [ -n "$path" ]; do
  path=${path%%#*}; path=${path%"${path##*[![:space:]]}"}
  [ -n "$path" ] || continue
  [ -f "$out/$path" ] || { echo "not-yet-built.txt: no such source: $path" >&2; exit 1; }
  rm -f "$out/$path"
  n=$((n + 1))
done < "$BASEDIR/not-yet-built.txt"
echo "select-sources: $n files still out of the build"
