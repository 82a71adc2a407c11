// Runs in generate-sources (gmavenplus execute; dependencies are already resolved for scope test).
// 1. Unpacks every AAR among the project's resolved artifacts (direct and transitive) into target/aar/,
//    then points the Maven artifact at the AAR's classes.jar and marks it "added to class path", so
//    kotlinc, javac and surefire see it like any jar (also any libs/*.jar inside the AAR).
// 2. Runs Debian's aapt (v1) over src/main/res plus every AAR's res/, linked against the framework
//    resources of org.robolectric:android-all (API 34, whose resources.arsc aapt 10 can still read),
//    writing R.java for the app and for every library package, and target/resources.ap_.
// 3. Writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
// 4. Links src/main/java, less the files the pom's <android.excluded> lists (not compiling yet), into
//    target/src-main, which kotlinc and javac compile.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.resolution.ArtifactRequest
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def props = project.properties
def aarRoot = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/aapt')
def resApk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')

def excluded = (props['android.excluded'] ?: '').readLines()*.trim().findAll { it && !it.startsWith('#') }
def srcMain = new File(base, 'src/main/java')
def srcStaged = new File(target, 'src-main')
srcStaged.deleteDir()
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcMain.toPath().relativize(f.toPath()).toString()
    if (excluded.any { rel == it || rel.startsWith(it.endsWith('/') ? it : it + '/') }) return
    def out = new File(srcStaged, rel)
    out.parentFile.mkdirs()
    java.nio.file.Files.createLink(out.toPath(), f.toPath())
}
project.compileSourceRoots.remove(srcMain.path)
project.addCompileSourceRoot(srcStaged.path)
log.info("android: ${excluded.size()} source paths left out of the build")

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
        }
    }
}

// aapt v1 reads the res/ of today's AARs after these rewrites of aapt2-only syntax (done once, at unpack):
//  <id name="x"/>            -> <item type="id" name="x"/>
//  <macro name="m">v</macro> -> dropped, and every @macro/m in the AAR's XML replaced by v
//  the same <attr> twice in one <declare-styleable> -> kept once; format="..." dropped from android:* attrs there
//  @id/x in layouts, menus etc. -> @+id/x (aapt2 accepts ids declared later in the file, aapt v1 does not)
//  <dimen name="x">30%</dimen> -> <item name="x" type="dimen">30%</item> (aapt v1 allows fractions only there)
def NORMALIZER = '3'
def xmlFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance()
def nodes = { nl -> (0..<nl.length).collect { nl.item(it) } }
def normalizeRes = { File res ->
    if (!res.isDirectory()) return
    def macros = [:]
    def valueFiles = res.listFiles().findAll { it.isDirectory() && it.name.startsWith('values') }
            .collectMany { d -> d.listFiles().findAll { it.name.endsWith('.xml') } }
    valueFiles.each { f ->
        def txt = f.getText('UTF-8')
        if (!(txt.contains('<id ') || txt.contains('<macro') || txt.contains('<declare-styleable') || txt.contains('%</dimen>'))) return
        def doc = xmlFactory.newDocumentBuilder().parse(f)
        def changed = false
        nodes(doc.documentElement.childNodes).findAll { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE }.each { el ->
            if (el.tagName == 'id') {
                def item = doc.createElement('item')
                item.setAttribute('type', 'id')
                nodes(el.attributes).each { a -> item.setAttribute(a.name, a.value) }
                el.parentNode.replaceChild(item, el); changed = true
            } else if (el.tagName == 'dimen' && el.textContent.trim().endsWith('%')) {
                def item = doc.createElement('item')
                item.setAttribute('name', el.getAttribute('name'))
                item.setAttribute('type', 'dimen')
                item.textContent = el.textContent.trim()
                el.parentNode.replaceChild(item, el); changed = true
            } else if (el.tagName == 'macro') {
                macros[el.getAttribute('name')] = el.textContent.trim()
                el.parentNode.removeChild(el); changed = true
            } else if (el.tagName == 'declare-styleable') {
                def names = new HashSet()
                nodes(el.getElementsByTagName('attr')).each { a ->
                    if (a.parentNode != el) return
                    if (!names.add(a.getAttribute('name'))) { el.removeChild(a); changed = true }
                    else if (a.getAttribute('name').startsWith('android:') && a.hasAttribute('format')) { a.removeAttribute('format'); changed = true }
                }
            }
        }
        if (changed) {
            def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
            tf.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, 'UTF-8')
            tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(f))
        }
    }
    def forwardIds = { File f -> def t = f.getText('UTF-8'); if (t.contains('"@id/')) f.write(t.replace('"@id/', '"@+id/'), 'UTF-8') }
    res.listFiles().findAll { it.isDirectory() && !it.name.startsWith('values') }.each { d ->
        d.listFiles().findAll { it.name.endsWith('.xml') }.each(forwardIds)
    }
    if (macros) {
        def resolve
        resolve = { String v, int depth -> depth > 20 ? v : v.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? resolve(macros[n], depth + 1) : all } }
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (!f.name.endsWith('.xml')) return
            def txt = f.getText('UTF-8')
            if (txt.contains('@macro/')) f.write(resolve(txt, 0), 'UTF-8')
        }
    }
}

def resDirs = []
def packages = new LinkedHashSet<String>()
def libSymbols = [:].withDefault { new LinkedHashSet<String>() }   // package -> "type name" lines from the AARs' R.txt
def extraJars = []
def aars = project.artifacts.findAll { it.type == 'aar' }
aars.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified() || stamp.text != a.file.path + ' ' + NORMALIZER) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir)
        normalizeRes(new File(dir, 'res'))
        stamp.text = a.file.path + ' ' + NORMALIZER
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {           // an AAR with no code: give Maven an empty jar
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    def libs = new File(dir, 'libs')
    if (libs.isDirectory()) libs.listFiles().findAll { it.name.endsWith('.jar') }.sort().each { j ->
        def extra = new MavenArtifact(a.groupId, a.artifactId + '-lib-' + j.name - '.jar', a.version, a.scope, 'jar', null, jarHandler)
        extra.file = j
        extraJars << extra
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def m = new File(dir, 'AndroidManifest.xml')
    if (m.exists()) {
        def pkg = new groovy.xml.XmlSlurper().parse(m).@package.text()
        def rtxt = new File(dir, 'R.txt')
        if (pkg && rtxt.exists()) rtxt.eachLine { l -> def f = l.split(' '); if (f.length >= 3) libSymbols[pkg] << (f[1] + ' ' + f[2]) }
        else if (pkg) packages << pkg      // no R.txt: let aapt write a full R for it
    }
}
project.artifacts.addAll(extraJars)
log.info("android: ${aars.size()} AARs on the class path, ${resDirs.size()} with resources, ${extraJars.size()} extra jars")

// Framework resources for aapt: the android-all jar itself (it holds AndroidManifest.xml + resources.arsc).
def repoSystem = session.container.lookup(org.eclipse.aether.RepositorySystem)
def fwReq = new ArtifactRequest(new AetherArtifact("org.robolectric:android-all:jar:${props['android.res.version']}"),
        project.remoteProjectRepositories, null)
def frameworkRes = repoSystem.resolveArtifact(session.repositorySession, fwReq).artifact.file

def appPackage = new groovy.xml.XmlSlurper().parse(manifest).@package.text()
packages.remove(appPackage)

// aapt is incremental-unaware: re-run only when an input is newer than resources.ap_.
def newest = ([manifest, new File(base, 'src/main/res'), new File(base, 'src/main/assets'), new File(base, 'pom.xml')] + resDirs).findAll { it.exists() }.collect { f ->
    f.isDirectory() ? ([f.lastModified()] + f.listFiles().collect { it.isDirectory() ? ([it.lastModified()] + it.listFiles()*.lastModified()).max() : it.lastModified() }).max() : f.lastModified()
}.max()
if (!resApk.exists() || resApk.lastModified() < newest || !genDir.exists()) {
    genDir.deleteDir(); genDir.mkdirs()
    // aapt v1 knows no "navigation" resource type: stage src/main/res with res/navigation*/ renamed to
    // res/xml*/ and "@navigation/" rewritten to "@xml/" (so code says R.xml.nav_graph, XML may keep
    // app:navGraph="@navigation/nav_graph" in the source tree).
    def staged = new File(target, 'res-aapt')
    staged.deleteDir(); staged.mkdirs()
    def appRes = new File(base, 'src/main/res')
    if (appRes.isDirectory()) appRes.eachDir { d ->
        def name = d.name.startsWith('navigation') ? 'xml' + d.name.substring('navigation'.length()) : d.name
        def out = new File(staged, name); out.mkdirs()
        d.eachFile { f ->
            def o = new File(out, f.name)
            if (f.name.endsWith('.xml')) {
                def t = f.getText('UTF-8').replace('@navigation/', '@xml/')
                o.write(name.startsWith('values') ? t : t.replace('"@id/', '"@+id/'), 'UTF-8')
            }
            else o.bytes = f.bytes
        }
    }
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path,
               '-I', frameworkRes.path,
               '-J', genDir.path,
               '-F', resApk.path,
               '-S', staged.path]
    resDirs.each { cmd += ['-S', it.path] }
    def assets = new File(base, 'src/main/assets')
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    if (packages) cmd += ['--extra-packages', packages.join(':')]
    def symDir = new File(target, 'aapt-symbols'); symDir.mkdirs()
    cmd += ['--output-text-symbols', symDir.path]
    log.info("android: aapt over ${resDirs.size() + 1} res dirs, ${packages.size()} extra packages")
    def proc
    try {
        proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    } catch (IOException e) {
        throw new IllegalStateException("aapt not found: apt-get install aapt (Debian's Android 10 aapt)", e)
    }
    def out = proc.inputStream.text
    def rc = proc.waitFor()
    if (rc != 0) {
        resApk.delete()
        throw new IllegalStateException("aapt failed (${rc}):\n" + out)
    }
    if (out.trim()) log.debug(out)

    // Library R classes, as AGP makes them: each AAR's own symbols (its R.txt), with the app's ids.
    def appSyms = [:]                        // "type name" -> value text ("0x7f..." or "{ ... }" or index)
    def appTypes = [:]                       // "type name" -> java type (int / int[])
    new File(symDir, 'R.txt').eachLine { l ->
        def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) { appSyms[m[0][2] + ' ' + m[0][3]] = m[0][4]; appTypes[m[0][2] + ' ' + m[0][3]] = m[0][1] }
    }
    libSymbols.each { pkg, syms ->
        if (pkg == appPackage) return
        def byType = new TreeMap<String, List<String>>()
        syms.each { s ->
            def v = appSyms[s]
            if (v == null) return
            def (type, name) = s.split(' ')
            def decl = appTypes[s] == 'int[]' ? "public static final int[] ${name} = ${v};" : "public static final int ${name} = ${v};"
            byType.computeIfAbsent(type) { [] } << decl
        }
        def src = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
        byType.each { type, decls ->
            src << "    public static final class ${type} {\n"
            decls.each { src << '        ' << it << '\n' }
            src << '    }\n'
        }
        src << '}\n'
        def f = new File(genDir, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.write(src.toString(), 'UTF-8')
    }
}
project.addCompileSourceRoot(genDir.path)

// Robolectric's build-system API (read by RobolectricTestRunner from the test class path).
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p['android_merged_manifest'] = manifest.absolutePath
p['android_resource_apk'] = resApk.absolutePath
p['android_custom_package'] = appPackage
cfg.withWriter { p.store(it, 'written by build/android.groovy') }
