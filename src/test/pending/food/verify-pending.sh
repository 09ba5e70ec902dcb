#!/bin/bash
# Compiles the closure with the pending .next files in place of their built classes.
cd /work/wt/food
t=/tmp/cc-food
rm -rf /tmp/food-tc /tmp/food-pend /tmp/food-vout && cp -r target/classes /tmp/food-tc && mkdir -p /tmp/food-pend /tmp/food-vout
declare -A M=([MyApplication]=common [ApplicationComponent]=common/di/components [ActivityComponent]=food/di/components [DaggerActivityComponent]=food/di/components [ActivityModule]=food/di/modules)
for c in "${!M[@]}"; do
  rm -f /tmp/food-tc/com/drarovel/all_in_one/${M[$c]}/$c.class /tmp/food-tc/com/drarovel/all_in_one/${M[$c]}/$c\$*.class
  cp src/test/pending/food/$c.java.next /tmp/food-pend/$c.java
done
python3 build/cycle-closure.py | sed 's|^|src/main/java/|' > /tmp/food-vfiles.txt
ls /tmp/food-pend/*.java >> /tmp/food-vfiles.txt; echo src/main/java/com/drarovel/all_in_one/food/foodUi/product/FoodMainDescriptionActivity_MembersInjector.java >> /tmp/food-vfiles.txt
javac -XDshould-stop.ifError=FLOW -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -cp "/tmp/food-tc:$(cat $t-cp.txt)" -sourcepath $t-empty -d /tmp/food-vout @/tmp/food-vfiles.txt > /tmp/food-vjavac.txt 2>&1
grep -c ': error:' /tmp/food-vjavac.txt
grep ': error:' /tmp/food-vjavac.txt | cut -d: -f1 | sort | uniq -c | sort -rn | grep -E 'food-pend|food/|common/food_grocery|searchLocation|addAddress|common/di|common/base|common/MyApp'
