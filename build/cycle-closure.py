# Prints the first-commit and gap files that the start cycle (../shared/CYCLE.md) reaches through
# imports and same-package names and that the pom includes leave out (used by build/cycle-closure.sh).
import os,re,sys
root='src/main/java/'
files={}
for d,_,fs in os.walk(root):
    for f in fs:
        if f.endswith('.java'):
            p=os.path.join(d,f)[len(root):]
            files[p[:-5].replace('/','.')]=p
def deps(cls):
    src=open(root+files[cls],encoding='utf-8',errors='ignore').read()
    pkg=cls.rsplit('.',1)[0]
    out=set()
    for m in re.finditer(r'^import\s+(?:static\s+)?([\w.]+?)(?:\.\*)?;',src,re.M):
        n=m.group(1)
        while n and n not in files and '.' in n: n=n.rsplit('.',1)[0]
        if n in files: out.add(n)
    for m in re.finditer(r'^import\s+([\w.]+)\.\*;',src,re.M):
        p=m.group(1)
        for c in files:
            if c.rsplit('.',1)[0]==p and re.search(r'\b'+re.escape(c.rsplit('.',1)[1])+r'\b',src): out.add(c)
    words=set(re.findall(r'\b[A-Za-z_$][\w$]*\b',src))
    for c in files:
        if c.rsplit('.',1)[0]==pkg and c.rsplit('.',1)[1] in words: out.add(c)
    out.discard(cls); return out
P='com.drarovel.all_in_one.'
start=[P+l.strip()[2:] for l in open('../shared/CYCLE.md') if l.startswith('- ')][:37]
seen=set(start); st=list(start)
while st:
    c=st.pop()
    for d in deps(c):
        if d not in seen: seen.add(d); st.append(d)
import fnmatch
inc=re.findall(r'<include>(.*?)</include>',open('pom.xml').read())
for c in sorted(seen):
    if not any(fnmatch.fnmatch(files[c],i.replace('**','*')) for i in inc): print(files[c])
