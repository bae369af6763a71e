#!/usr/bin/env bash
# Compiles every file of src/main/java (the exclusion list ignored) and prints every error of both
# compilers, by file: javac runs first and goes on past its errors, then kotlinc.
# Usage: ./all-errors.sh [build folder]   (default target/all-errors; the report is <folder>/errors.txt)
cd "$(dirname "$0")"
dir=$(realpath -m "${1:-target/all-errors}")
mkdir -p "$dir"
mvn -B -Pall-errors -Dbuild.dir="$dir" compile > "$dir/build.log" 2>&1
python3 - "$dir" <<'PY'
import re, sys, collections
d = sys.argv[1]
src = d + "/included-src/"
errs = collections.OrderedDict()
pat = [re.compile(r"^\[(?:ERROR|WARNING)\] (?:file://)?(/\S+\.(?:java|kt)):\[(\d+),(\d+)\] (.*)$"),
       re.compile(r"^e: (?:file://)?(/\S+\.(?:kt|java)):(\d+):(\d+):? (.*)$")]
last = None
for line in open(d + "/build.log", errors="replace"):
    line = line.rstrip("\n")
    if last is not None and re.match(r"^\s+(symbol|location|required|found|reason)", line):
        last[-1] += " | " + line.strip()
        continue
    last = None
    for p in pat:
        m = p.match(line)
        if m:
            f = m.group(1).replace(src, "src/main/java/")
            f = f.split("/work/main/")[-1] if "/work/main/" in f else f
            last = errs.setdefault(f, [])
            last.append("%s:%s: %s" % (m.group(2), m.group(3), m.group(4)))
            break
with open(d + "/errors.txt", "w") as out:
    for f, es in errs.items():
        out.write("== %s (%d)\n" % (f, len(es)))
        for e in es:
            out.write("  " + e + "\n")
print("%d files with errors, %d errors; by file in %s/errors.txt; build log %s/build.log"
      % (len(errs), sum(len(e) for e in errs.values()), d, d))
PY
