#!/usr/bin/env python3
"""Settles build-list.txt's not-yet side: starting from nothing left out (but the left-out-for-good
side), it runs the check as the build would and moves every failing source to not-yet, until the rest
compiles. Run before each commit: python3 build/settle-build-list.py [--out DIR]"""
import os, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = sys.argv[sys.argv.index("--out") + 1] if "--out" in sys.argv else os.path.join(root, "target-settle")
path = os.path.join(root, "build-list.txt")
lines = open(path, encoding="utf-8").read().split("\n")
start = lines.index("# == not yet (being mended)")
end = next(i for i, l in enumerate(lines) if l.startswith("# == left out for good"))
head, tail = lines[:start + 1], lines[end:]
notyet = set()
while True:
    open(path, "w", encoding="utf-8").write("\n".join(head + sorted(notyet) + tail))
    subprocess.run([sys.executable, os.path.join(root, "build/check.py"), "--as-build", "--quiet",
                    "--out", out], cwd=root, stdout=subprocess.DEVNULL, check=True)
    failing = [l.strip()[len("src/main/java/"):].replace("$", "?")
               for l in open(os.path.join(out, "failing.txt")) if l.startswith("src/main/java/")]
    print(f"{len(failing)} more failing, {len(notyet)} on the not-yet side", flush=True)
    if not failing:
        break
    notyet |= set(failing)
