#!/usr/bin/env python3
"""The check command: compiles every first-commit source that the build list does not leave out
for good (whatever its not-yet side says), with stubs/ and the generated R, and prints each failing
file with its errors, then the number of failing files per part of ../shared/PARTS.tsv.

Usage: python3 build/check.py [--out DIR] [--part PART] [--quiet]
  --out DIR    output folder (default target-check); helpers working side by side each take their own
  --part PART  print the errors of this part's files only (the counts are always printed)
  --quiet      print the counts only
  --as-build   leave out the not-yet side too, as the build does (to see what the build would say)
  --kt-from D  take the Kotlin classes from an earlier check's folder D (when no .kt file changed since)
The list of failing files is written to DIR/failing.txt.
Kotlin is compiled first (it sees the Java sources); javac then runs with the Kotlin classes, so a
Kotlin error hides every Kotlin class from the Java pass: mend Kotlin files early.
"""
import argparse, collections, fnmatch, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")


def run(cmd, **kw):
    return subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, **kw)


def left_out(sections=("good",)):
    out, section = set(), None
    for line in open(os.path.join(ROOT, "build-list.txt"), encoding="utf-8"):
        line = line.strip()
        if line.startswith("# =="):
            section = "good" if "for good" in line else "notyet"
        elif line and not line.startswith("#") and section in sections:
            out.add("src/main/java/" + line)  # Ant patterns: '?' stands for a '$' in a name
    return out


def parts():
    p = {}
    tsv = os.path.join(ROOT, "..", "shared", "PARTS.tsv")
    if os.path.exists(tsv):
        for line in open(tsv, encoding="utf-8"):
            if line.startswith("#") or "\t" not in line:
                continue
            part, path = line.rstrip("\n").split("\t", 1)
            p[path] = part
    return p


def classpath(out):
    cp_file = os.path.join(out, "check-cp.txt")
    kcp_file = os.path.join(out, "check-kcp.txt")
    pom = os.path.join(ROOT, "pom.xml")
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(pom):
        r = run(["mvn", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath",
                 "-DincludeScope=compile",
                 "-Dmdep.outputFile=" + cp_file, "-Dbuild.dir=" + out], cwd=ROOT)
        if r.returncode:
            sys.exit(r.stdout)
    if not os.path.exists(kcp_file):
        r = run(["mvn", "-q", "-f", "build/kotlinc.xml", "dependency:build-classpath",
                 "-Dmdep.outputFile=" + kcp_file], cwd=ROOT)
        if r.returncode:
            sys.exit(r.stdout)
    return open(cp_file).read().strip(), open(kcp_file).read().strip()


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--out", default=os.path.join(ROOT, "target-check"))
    ap.add_argument("--part")
    ap.add_argument("--quiet", action="store_true")
    ap.add_argument("--as-build", action="store_true", help="leave out the not-yet side too, as the build does")
    ap.add_argument("--kt-from", help="take the Kotlin classes from this earlier check's folder instead of compiling them")
    a = ap.parse_args()
    out = os.path.abspath(a.out)
    os.makedirs(out, exist_ok=True)
    if not os.path.isdir(os.path.join(ROOT, ".aar")):
        r = run(["mvn", "-q", "-f", "build/aars.xml", "generate-resources"], cwd=ROOT)
        if r.returncode:
            sys.exit(r.stdout)
    r = run(["sh", os.path.join(ROOT, "build/aapt.sh"), ROOT, os.path.join(ROOT, ".aar"), out])
    if r.returncode:
        print("aapt failed:\n" + r.stdout)
        sys.exit(1)
    cp, kcp = classpath(out)
    skip = left_out(("good", "notyet") if a.as_build else ("good",))
    files = []
    for base in (SRC, os.path.join(ROOT, "stubs"), os.path.join(out, "r")):
        for d, _, fs in os.walk(base):
            if d.startswith(os.path.join(ROOT, "stubs", "driver")):
                continue  # the phone: a test source root, compiled with JUnit and Robolectric
            for f in fs:
                if f.endswith((".java", ".kt")):
                    p = os.path.join(d, f)
                    rel = os.path.relpath(p, ROOT)
                    if rel not in skip and not any("?" in k and fnmatch.fnmatchcase(rel, k) for k in skip):
                        files.append(p)
    kt = [f for f in files if f.endswith(".kt")]
    java = [f for f in files if f.endswith(".java")]
    errors = collections.defaultdict(list)
    kt_out, java_out = os.path.join(out, "check-kt"), os.path.join(out, "check-java")
    if a.kt_from:
        kt_out, kt = os.path.join(os.path.abspath(a.kt_from), "check-kt"), []
    for d in ((java_out,) if a.kt_from else (kt_out, java_out)):
        subprocess.run(["rm", "-rf", d])
        os.makedirs(d)
    argfile = os.path.join(out, "check-kt-args")
    with open(argfile, "w") as f:
        f.write("\n".join(['-d', kt_out, '-cp', cp, '-jvm-target', '17', '-no-reflect', '-no-stdlib',
                           '-nowarn', '-Xno-call-assertions', '-Xno-param-assertions',
                           '-Xnullability-annotations=@android.annotation:warn'] + kt + java))
    if kt:
        r = run(["java", "-Xmx5g", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + argfile], cwd=ROOT)
        for line in r.stdout.splitlines():
            m = re.match(r"(?:e: )?(?:file://)?([^: ]+\.(?:kt|java)):(\d+):(\d+):? (?:error: )?(.*)", line)
            if m and (line.startswith("e: ") or " error: " in line):
                errors[os.path.abspath(m.group(1))].append(f"{m.group(2)}: {m.group(4)}")
            elif line.startswith(("e: ", "error: ")):
                errors["(kotlin)"].append(line)
        if r.returncode and not any(k != "(kotlin)" for k in errors):
            errors["(kotlin)"].append(r.stdout[-3000:])
    with open(os.path.join(out, "check-java-files"), "w") as f:
        f.write("\n".join(java))
    r = run(["javac", "-J-Xmx4g", "-d", java_out, "-cp", cp + ":" + kt_out, "-encoding", "UTF-8",
             "-proc:none", "-nowarn", "-Xlint:none", "-Xmaxerrs", "1000000",
             "-XDshould-stop.ifError=FLOW", "@" + os.path.join(out, "check-java-files")])
    cur = None
    for line in r.stdout.splitlines():
        m = re.match(r"(/[^:]+\.java):(\d+): error: (.*)", line)
        if m:
            cur = m.group(1)
            errors[cur].append(f"{m.group(2)}: {m.group(3)}")
        elif cur and line.startswith("  symbol:") and errors[cur]:
            errors[cur][-1] += " -- " + " ".join(line.split()[1:])
        elif cur and line.startswith("  location:") and errors[cur]:
            errors[cur][-1] += " in " + " ".join(line.split()[1:])
    part_of = parts()
    counts = collections.Counter()
    failing = sorted(errors)
    with open(os.path.join(out, "failing.txt"), "w") as f:
        f.write("".join(os.path.relpath(p, ROOT) + "\n" for p in failing if p.startswith("/")))
    for p in failing:
        rel = os.path.relpath(p, ROOT) if p.startswith("/") else p
        part = part_of.get(rel, "new/stubs" if not rel.startswith("src/main/java") else "(unlisted)")
        counts[part] += 1
        if a.quiet or (a.part and part != a.part):
            continue
        print(f"== {rel}  [{part}]")
        for e in errors[p][:60]:
            print("   " + e)
        if len(errors[p]) > 60:
            print(f"   ... {len(errors[p]) - 60} more")
    print("\nfailing files per part:")
    for part in sorted(set(part_of.values()) | set(counts)):
        total = sum(1 for v in part_of.values() if v == part)
        print(f"  {part:26} {counts[part]:5} failing" + (f" of {total}" if total else ""))
    print(f"  {'all':26} {sum(counts.values()):5} failing")
    return 0


if __name__ == "__main__":
    sys.exit(main())
