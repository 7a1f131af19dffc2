#!/usr/bin/env bash
# Runs whitefang.battle in Robocode from Debian's package robocode, with target/classes as the
# development path. Arguments go on to Robocode: ./battle.sh -nodisplay runs headless.
set -e
cd "$(dirname "$0")"
work=target/robocode
mkdir -p "$work/config" "$work/robots"
# Debian's sample robots, linked here so that Robocode keeps this checkout's robot database here too.
ln -sfn /usr/share/games/robocode/robots/sample "$work/robots/sample"
# Robocode keeps its settings (and its CPU benchmark) in this file: only the path is replaced.
props="$work/config/robocode.properties"
touch "$props"
sed -i '/^robocode\.options\.development\.path=/d' "$props"
echo "robocode.options.development.path=$PWD/target/classes" >> "$props"
exec java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
  -DWORKINGDIRECTORY="$work" -DROBOTPATH="$work/robots" \
  -cp /usr/share/java/robocode.jar robocode.Robocode -battle "$PWD/whitefang.battle" "$@"
