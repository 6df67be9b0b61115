# Writes an R class under another name (NAME), each of its resource classes (id, string, ...) also
# under the names the code reads them by: Id and IdRes, String and StringRes, and so on.
/^public final class R / { sub(/class R /, "class " NAME " "); print; next }
/^    public static final class [a-z]+ \{/ { inner = 1; kind = $5; body = ""; next }
inner && /^    }/ {
  upper = toupper(substr(kind, 1, 1)) substr(kind, 2)
  split(kind " " upper " " upper "Res", names, " ")
  for (i = 1; i <= 3; i++) printf "    public static final class %s {\n%s    }\n", names[i], body
  inner = 0; next
}
inner { body = body $0 "\n"; next }
{ print }
